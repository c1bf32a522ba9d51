// Stand-in for the Facebook SDK's sharer: the result that a finished share hands its callback.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
