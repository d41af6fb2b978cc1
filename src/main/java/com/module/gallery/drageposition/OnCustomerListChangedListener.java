package com.module.gallery.drageposition;

import com.module.gallery.model.FinalImageModel;

import java.util.ArrayList;

/**
 * Told the list after its order changed.
 */
public interface OnCustomerListChangedListener {
    void onNoteListChanged(ArrayList<FinalImageModel> datas);
}
