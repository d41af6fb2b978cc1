/*
 * Checks the app's published version by downloading its Play Store details page with Jsoup on a
 * background thread. fetchStoreResult finds the "Updated" and "Current version" label divs and
 * stores the first span under each label's parent in updateTime and storeVersion. It maps the
 * outcome, or the exception thrown, to a RESULT_ code. onPostExecute then runs on the main thread,
 * and dispatchResult turns the code into one VersionListener call, passing the caller's
 * VersionCallback along unchanged. AsyncTask's ordering ensures the fields written in the
 * background are complete before dispatchResult reads them.
 */
package com.sm.videocompressor.versioncheck;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sm.videocompressor.utils.DateTimeUtils;

import java.io.IOException;
import java.net.UnknownHostException;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class PlayStoreVersionTask extends AsyncTask<String, Integer, Integer> {

    private VersionListener listener;
    private PackageInfo packageInfo;
    private VersionCallback callback;
    /**
     * Set in the background by fetchStoreResult and read on the main thread by dispatchResult.
     * updateTime stays null when the date text is null.
     */
    private String storeVersion;
    private String updateTime;

    /**
     * Status codes passed from doInBackground to onPostExecute; dispatchResult maps each one to a
     * single listener method.
     */
    private final int RESULT_OK = 0;
    private final int RESULT_NOT_INSTALLED = 1;
    private final int RESULT_NETWORK_ERROR = 2;
    private final int RESULT_UNPUBLISHED = 3;
    private final int RESULT_STORE_ERROR = 4;

    public PlayStoreVersionTask(VersionListener listener, PackageInfo packageInfo, VersionCallback callback) {
        this.listener = listener;
        this.packageInfo = packageInfo;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(final String... params) {
        return fetchStoreResult();
    }

    protected Integer fetchStoreResult() {
        Document document;
        // Stays RESULT_STORE_ERROR unless a branch or catch clause below sets another code.
        int result = RESULT_STORE_ERROR;
        try {
            // Works only while the page uses these English label texts. A page without them ends
            // in RESULT_STORE_ERROR through the caught exceptions.
            String urlString = "https://play.google.com/store/apps/details?id=" + packageInfo.packageName;
            document = Jsoup.connect(urlString).get();
            Elements divs = document.getElementsByTag("div");
            // One-element arrays let the lambda in the stream branch assign these, because
            // captured locals must be effectively final.
            final Element[] updatedEl = {null};
            final Element[] versionEl = {null};
            final int[] counter = {0};

            // Find the parents of the "Updated" and "Current Version" labels on the store page
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                // Looks for the "Updated" and "Current version" label divs. The parent of each
                // label's first match holds its value in the first span. The loop stops once both
                // labels are found.
                for (Element element : divs) {
                    if (updatedEl[0] == null && element.text().equalsIgnoreCase("updated")) {
                        updatedEl[0] = element.parent();
                        counter[0]++;
                    }
                    if (versionEl[0] == null && element.text().equalsIgnoreCase("current version")) {
                        versionEl[0] = element.parent();
                        counter[0]++;
                    }
                    if (counter[0] == 2) {
                        break;
                    }
                }
            } else {
                // A return inside forEach ends only the current element's lambda, so the stream
                // still visits every div. The null checks keep the first match of each label.
                divs.stream().forEach(element -> {
                    if (updatedEl[0] == null && element.text().equalsIgnoreCase("updated")) {
                        updatedEl[0] = element.parent();
                        counter[0]++;
                    }
                    if (versionEl[0] == null && element.text().equalsIgnoreCase("current version")) {
                        versionEl[0] = element.parent();
                        counter[0]++;
                    }
                    if (counter[0] == 2) {
                        return;
                    }
                });
            }

            String dateString = updatedEl[0].getElementsByTag("span").get(0).text();
            storeVersion = versionEl[0].getElementsByTag("span").get(0).text();

            if (dateString != null) {
                // updateTime is the string that VersionComparator later parses with
                // parseDateToMillis when it has to compare by date.
                updateTime = DateTimeUtils.formatShortDate(dateString);
            }

            // A found version yields RESULT_OK only when the date was also converted. A null
            // updateTime gives RESULT_STORE_ERROR, and a null version gives RESULT_UNPUBLISHED.
            if (storeVersion != null) {
                if (updateTime == null) {
                    result = RESULT_STORE_ERROR;
                } else if (updateTime != null) {
                    result = RESULT_OK;
                } else if (storeVersion != null) {
                    if (isVersionFormat(storeVersion)) {
                        result = RESULT_OK;
                    } else {
                        result = RESULT_STORE_ERROR;
                    }
                } else {
                    result = RESULT_OK;
                }
            } else {
                result = RESULT_UNPUBLISHED;
            }
        } catch (UnknownHostException e) {
            // UnknownHostException and HttpStatusException both extend IOException, so their catch
            // clauses must come before the IOException clause, which Java would otherwise reject
            // as unreachable.
            result = RESULT_NETWORK_ERROR;
        } catch (HttpStatusException e) {
            // A non-success HTTP status from the store is reported as unpublished.
            result = RESULT_UNPUBLISHED;
        } catch (IOException ignored) {
            result = RESULT_NETWORK_ERROR;
        } catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException e) {
            // The page lacks a label, a label's parent has no span, or the date does not parse.
            result = RESULT_STORE_ERROR;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        dispatchResult(result);
    }

    /**
     * Each known result code leads to exactly one listener call; any other code leads to none.
     */
    protected void dispatchResult(Integer result) {
        // The version is passed on only if it still parses as an int once its dots are removed.
        // For example, "1.2.3" becomes 123 and is sent unchanged. A version with letters, or
        // "10.20.300.4000", whose 10203004000 exceeds int, is sent as "0", and VersionComparator
        // then falls back to the date comparison.
        if (result == RESULT_OK) {
            if (!TextUtils.isEmpty(storeVersion)) {
                try {
                    String newVersionString = storeVersion.replace(".", "");
                    //noinspection UnusedVariable
                    int finalVersion = Integer.parseInt(newVersionString);
                    listener.onVersionResult(packageInfo, storeVersion, updateTime, callback);
                } catch (NumberFormatException e) {
                    listener.onVersionResult(packageInfo, "0", updateTime, callback);
                }
            } else {
                listener.onVersionResult(packageInfo, "0", updateTime, callback);
            }
        } else if (result == RESULT_NETWORK_ERROR) {
            listener.onNetworkError(packageInfo, callback);
        } else if (result == RESULT_NOT_INSTALLED) {
            listener.onNotInstalled(packageInfo, callback);
        } else if (result == RESULT_UNPUBLISHED) {
            listener.onUnpublished(packageInfo, callback);
        } else if (result == RESULT_STORE_ERROR) {
            listener.onStoreError(packageInfo, callback);
        }
    }

    private boolean isVersionFormat(String version) {
        // String.matches needs the whole string to match, so this accepts exactly five characters
        // with a digit in the middle: "1.2.3" matches, "1.10.2" does not.
        return version.matches("..[0-9]..");
    }

}
