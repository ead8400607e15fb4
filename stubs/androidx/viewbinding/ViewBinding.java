/*
 * Stand-in for androidx.viewbinding:viewbinding, which the registry here does not serve:
 * only the one member FqtLoginOutDialogBinding implements.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
