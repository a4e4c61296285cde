/*
 * Keeps a text value and shows it as an image: an empty value shows one mipmap, and any other
 * value shows another and passes the new text to the listener.
 */
package com.mc.clean.files.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mc.clear.files.R;

public class PasswordImageView extends AppCompatImageView {
    public String textContent = "";
    public OnTextChangedListener textChangedListener;

    public interface OnTextChangedListener {
        void onTextChanged(String content);
    }

    public PasswordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextContent() {
        return textContent;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
        // Clearing the text changes the image but does not call the listener, so the listener only
        // receives non-empty values.
        if (TextUtils.isEmpty(textContent)) {
            setImageResource(R.mipmap.heng);
        } else {
            setImageResource(R.mipmap.yuan);
            if (textChangedListener != null) {
                textChangedListener.onTextChanged(this.textContent);
            }
        }
    }

}
