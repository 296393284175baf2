/*
 * Callback that receives the position of a photo to open.
 */
package com.mivorio.dev637672.app741160;

public interface PhotoClickListener {

    void openPhoto(int position);
}
