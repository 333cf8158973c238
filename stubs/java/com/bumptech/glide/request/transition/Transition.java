// Stand-in for the image loading library's transition type.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
