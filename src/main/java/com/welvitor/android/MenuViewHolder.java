/*
 * Holds one image view and one text view for a menu row.
 */
package com.welvitor.android;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuViewHolder
{
    /**
     * 图片控件
     */
    public ImageView imageView;

    /**
     * 文本控件
     */
    public TextView textView;

}
