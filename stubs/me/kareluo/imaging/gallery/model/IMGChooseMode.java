/**
 * Stand-in for Imaging's IMGChooseMode: how many images the gallery lets the user pick. Travels
 * in the gallery's intent, so it is Serializable.
 */
package me.kareluo.imaging.gallery.model;

import java.io.Serializable;

public class IMGChooseMode implements Serializable {

    private final boolean mSingleChoose;
    private final int mMaxChooseCount;

    private IMGChooseMode(boolean singleChoose, int maxChooseCount) {
        mSingleChoose = singleChoose;
        mMaxChooseCount = maxChooseCount;
    }

    public boolean isSingleChoose() {
        return mSingleChoose;
    }

    public int getMaxChooseCount() {
        return mMaxChooseCount;
    }

    public static class Builder {
        private boolean mSingleChoose = true;
        private int mMaxChooseCount = 1;

        public Builder setSingleChoose(boolean singleChoose) {
            mSingleChoose = singleChoose;
            return this;
        }

        public Builder setMaxChooseCount(int maxChooseCount) {
            mMaxChooseCount = maxChooseCount;
            return this;
        }

        public IMGChooseMode build() {
            return new IMGChooseMode(mSingleChoose, mMaxChooseCount);
        }
    }
}
