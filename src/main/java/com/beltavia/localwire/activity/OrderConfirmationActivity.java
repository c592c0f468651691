/*
 * Shows the outcome of an order for a deal passed in the launching intent, then closes after two
 * seconds. With an order_status extra, the deal is marked claimed by the current user and its
 * details screen is opened. Without it the failure text and image are shown and the screen just
 * finishes. onDestroy cancels the timer so the timeout does not fire after the screen is gone.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.preferences.PrefUtils;

public class OrderConfirmationActivity extends BaseActivity {

    @Bind(R.id.tv_tran_status)
    TextView tvTranStatus;
    @Bind(R.id.iv_tran_status)
    ImageView ivTranStatus;

    @Bind(R.id.orderId_layout)
    LinearLayout orderIdLayout;
    @Bind(R.id.post_submit)
    Button submit;

    private Intent intent;
    private DealModel deal;
    /**
     * Null until startTimer runs; cancelTimer checks for that.
     */
    private CountDownTimer timer;

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startTimer(long timerInterval) {
        timer = new CountDownTimer(timerInterval, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                if (intent.hasExtra("order_status")) {
                    finish();
                    deal.setClaimStatus(1);
                    // The stored user id must parse as an int, or parseInt throws; "0" is used
                    // when none is stored.
                    deal.setBuyerId(Integer.parseInt(PrefUtils.getString(getString(R.string.PREF_USER_ID), "0")));
                    Intent intent1 = new Intent(OrderConfirmationActivity.this, MyDealDetailsActivity.class);
                    // CLEAR_TOP removes activities above an existing details screen in the task so
                    // it comes back on top.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("deal", deal);
                    intent1.putExtra("order", "success");
                    startActivity(intent1);
                } else {
                    finish();
                }
                cancelTimer();
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        intent = getIntent();
        deal = intent.getParcelableExtra("deal");
        // Without a deal the method returns early: the status views keep their layout defaults and
        // no timer starts, so the screen does not close on its own.
        if (deal == null) {
            return;
        }

        if (!intent.hasExtra("order_status")) {

            tvTranStatus.setText("Transaction Failed");
            ivTranStatus.setImageResource(R.drawable.tran_status_fail);

        }

        orderIdLayout.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);

        startTimer(2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }


}
