/*
 * View binding for the fqt_login_out_dialog layout: it inflates the layout, finds each required
 * child view by ID, and holds them in final fields. inflate never lets the inflater attach the
 * view; it adds the root to parent itself when attachToParent is true, so parent must not be null
 * in that case. bind casts the root to RelativeLayout. If any ID cannot be found, bind throws a
 * NullPointerException that names the first missing one.
 */
package com.teltavan.futuresapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.R;

public final class FqtLoginOutDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allRelativelayout;

  @NonNull
  public final Button cancle;

  @NonNull
  public final Button kongbai;

  @NonNull
  public final ScrollView loginScrollview;

  @NonNull
  public final LinearLayout loginSelectTable;

  @NonNull
  public final Button okbtn;

  @NonNull
  public final TextView scrollViewTitle;

  @NonNull
  public final LinearLayout scrollViewTitleLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  private FqtLoginOutDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allRelativelayout, @NonNull Button cancle, @NonNull Button kongbai,
      @NonNull ScrollView loginScrollview, @NonNull LinearLayout loginSelectTable,
      @NonNull Button okbtn, @NonNull TextView scrollViewTitle,
      @NonNull LinearLayout scrollViewTitleLayout, @NonNull TextView title,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.allRelativelayout = allRelativelayout;
    this.cancle = cancle;
    this.kongbai = kongbai;
    this.loginScrollview = loginScrollview;
    this.loginSelectTable = loginSelectTable;
    this.okbtn = okbtn;
    this.scrollViewTitle = scrollViewTitle;
    this.scrollViewTitleLayout = scrollViewTitleLayout;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FqtLoginOutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so layout parameters that would come from a
    // parent are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FqtLoginOutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps parent-based layout parameters. It
    // also makes inflate return the dialog root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.fqt_login_out_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FqtLoginOutDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the first
    // missing view's ID for the error message.
    missingId: {
      // The root itself is this view; the cast throws ClassCastException if the layout's root is
      // another type.
      RelativeLayout allRelativelayout = (RelativeLayout) rootView;

      id = R.id.cancle;
      Button cancle = rootView.findViewById(id);
      if (cancle == null) {
        break missingId;
      }

      id = R.id.kongbai;
      Button kongbai = rootView.findViewById(id);
      if (kongbai == null) {
        break missingId;
      }

      id = R.id.login_scrollview;
      ScrollView loginScrollview = rootView.findViewById(id);
      if (loginScrollview == null) {
        break missingId;
      }

      id = R.id.login_select_table;
      LinearLayout loginSelectTable = rootView.findViewById(id);
      if (loginSelectTable == null) {
        break missingId;
      }

      id = R.id.okbtn;
      Button okbtn = rootView.findViewById(id);
      if (okbtn == null) {
        break missingId;
      }

      id = R.id.scrollView_title;
      TextView scrollViewTitle = rootView.findViewById(id);
      if (scrollViewTitle == null) {
        break missingId;
      }

      id = R.id.scrollView_title_layout;
      LinearLayout scrollViewTitleLayout = rootView.findViewById(id);
      if (scrollViewTitleLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new FqtLoginOutDialogBinding((RelativeLayout) rootView, allRelativelayout, cancle,
          kongbai, loginScrollview, loginSelectTable, okbtn, scrollViewTitle, scrollViewTitleLayout,
          title, titleLayout);
    }
    // Turns the numeric ID into its full resource name, including package and type, so the error
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
