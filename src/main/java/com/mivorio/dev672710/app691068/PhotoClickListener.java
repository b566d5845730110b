/*
 * Callback that receives the position of the photo a user tapped.
 */
package com.mivorio.dev672710.app691068;

public interface PhotoClickListener
{
    void openPhoto(int position);
}
