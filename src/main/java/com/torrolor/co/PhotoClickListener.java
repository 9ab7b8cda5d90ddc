/*
 * One-method callback; the position is a RecyclerView adapter index, counted from zero.
 */
package com.torrolor.co;

/**
 * Told by a gallery's thumbnail holder which adapter position was tapped.
 */
public interface PhotoClickListener {
    void onItemClick(int position);
}
