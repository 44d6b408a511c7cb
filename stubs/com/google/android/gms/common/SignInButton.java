// Stand-in for the Play services sign-in button com.google.android.gms.common.SignInButton.
// The real library is not served here. This stand-in is a plain button with a sign-in text; the
// screen that holds it sets its click listener, enabled state and size.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button
{
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;

    public SignInButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSize(SIZE_STANDARD);
    }

    /**
     * The wide size shows the long text, the standard size the short one.
     */
    public void setSize(int size)
    {
        setText(size == SIZE_WIDE ? "Sign in with Google" : "Sign in");
    }
}
