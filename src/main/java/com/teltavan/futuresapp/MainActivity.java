/*
 * Launch activity that fills its window with a QuoteKLineView and replaces the default back action
 * with a log-out dialog: its OK button finishes the activity and its cancle button only closes the
 * dialog.
 */
package com.teltavan.futuresapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.teltavan.futuresapp.databinding.FqtLoginOutDialogBinding;
import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;

/**
 * The start: shows the K-line chart; back asks whether to log out.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new QuoteKLineView(this));
    }

    @Override
    public void onBackPressed() {
        // A new dialog and binding are built on each press, and super.onBackPressed is never
        // called, so only OK ends the activity.
        Dialog dialog = new Dialog(this);
        FqtLoginOutDialogBinding binding = FqtLoginOutDialogBinding.inflate(getLayoutInflater());
        binding.cancle.setOnClickListener(v -> dialog.dismiss());
        binding.okbtn.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.setContentView(binding.getRoot());
        dialog.show();
    }
}
