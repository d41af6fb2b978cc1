// Stand-in for an unnamed library of the decompiled build that BaseApplication.onCreate starts;
// nothing calls it again, so starting it does nothing here.
package a.a.a;

import android.content.Context;

public class a_2 {

    public static void a(Context context) {
    }
}
