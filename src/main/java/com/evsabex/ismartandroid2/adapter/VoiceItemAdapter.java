/*
 * Holds one line of a voice dialogue: its text, which side it sits on and whether it succeeded,
 * with the success flag picking between two background drawables.
 */
package com.evsabex.ismartandroid2.adapter;

import android.view.View;

import com.evsabex.ismartandroid2.R;

public class VoiceItemAdapter {
    private String content;
    private View convertView;
    private boolean isLeft;
    private boolean isOk;
    private int bgIdOk = R.drawable.zq_sound_input_box_b;
    private int bgIdFail = R.drawable.zq_sound_input_box_c;


    public VoiceItemAdapter(String content, boolean isLeft, boolean isOk) {
        this.content = content;
        this.isLeft = isLeft;
        this.isOk = isOk;
    }

    public void setConvertView(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    public String getContent() {
        return content;
    }


    public boolean getIsLeft() {
        return isLeft;
    }

    /**
     * Chooses between the two drawables fixed at construction, input box b for success and c for
     * failure, since isOk has no setter.
     */
    public int getBgId() {
        return isOk ? bgIdOk : bgIdFail;
    }


}
