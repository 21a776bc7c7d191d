/*
 * Holds a drawer row's label and thumbnail views for TagListAdapter to reuse.
 */
package com.melsano.android.mastersystem.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TagViewHolder {
	TextView label;
	ImageView thumb;
}
