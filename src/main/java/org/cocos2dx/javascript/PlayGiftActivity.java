/*
 * A view that queues gift JSON strings and shows them one at a time in a centred text view that
 * fades out over three seconds. setNeedData adds to the queue and starts playing when idle. Each
 * animation's end polls the next gift, and an empty queue asks AppActivity to remove the view with
 * type 3. isPlaying ties the two: it is true while a gift is on screen, and removePlayGiftView
 * clears it so an ending animation does not carry on the chain.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;

/**
 * The gift overlay: plays the gifts JS hands over (setNeedData) one after another, each as a
 * fading banner with the gift's name and number, and hides itself when none is left.
 */
public class PlayGiftActivity extends FrameLayout {

    /**
     * Waiting gifts in arrival order; the one on screen has already been polled out.
     */
    private final ArrayDeque<String> gifts = new ArrayDeque<>();
    private final TextView giftView;
    private boolean isPlaying = false;

    public PlayGiftActivity(Context context) {
        super(context);
        giftView = new TextView(context);
        giftView.setTextColor(0xFFFFD54F);
        giftView.setTextSize(24);
        addView(giftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setNeedData(String data) {
        gifts.add(data);
        // While a gift plays, new data only waits; the animation's end picks it up.
        if (!isPlaying) {
            playNext();
        }
    }

    private void playNext() {
        String data = gifts.poll();
        // False on an empty queue, so the next setNeedData starts playing again.
        isPlaying = data != null;
        if (data == null) {
            AppActivity.removePlayGiftView(3);
            return;
        }
        try {
            JSONObject gift = new JSONObject(data);
            // A missing name shows as empty and a missing num as 1, so {"name":"Rose"} shows "Rose
            // x1".
            giftView.setText(gift.optString("name") + " x" + gift.optInt("num", 1));
        } catch (JSONException e) {
            e.printStackTrace();
            // Unreadable data still takes its three-second slot, blank.
            giftView.setText("");
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(3000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After removePlayGiftView has cleared isPlaying, an ending animation does not
                // start another gift.
                if (isPlaying) {
                    playNext();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        giftView.startAnimation(animation);
    }

    /** Stops playing, drops the waiting gifts and hides the overlay (type as AppActivity.removePlayGiftView). */
    public void removePlayGiftView(int type) {
        gifts.clear();
        isPlaying = false;
        giftView.clearAnimation();
        AppActivity.removePlayGiftView(type);
    }

    public void closePlayGiftView() {
        removePlayGiftView(0);
        AppActivity.closePlayGiftView();
    }
}
