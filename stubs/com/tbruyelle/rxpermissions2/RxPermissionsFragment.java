/**
 * Stand-in for RxPermissions' headless fragment: sends the system request and turns the answer
 * into one combined Permission for the waiting emitter.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<Object[]> mPending = new SparseArray<>();
    private int mNextCode = 1;

    void request(String[] all, String[] missing, ObservableEmitter<Permission> emitter) {
        // Request codes a fragment may use are limited to the low 16 bits.
        int code = mNextCode;
        mNextCode = mNextCode % 0xff + 1;
        mPending.put(code, new Object[]{all, emitter});
        requestPermissions(missing, code);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] pending = mPending.get(requestCode);
        if (pending == null) {
            return;
        }
        mPending.remove(requestCode);
        String[] all = (String[]) pending[0];
        ObservableEmitter<Permission> emitter = (ObservableEmitter<Permission>) pending[1];
        boolean granted = true;
        boolean rationale = false;
        // The state the system holds after answering decides each permission.
        for (String permission : all) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= shouldShowRequestPermissionRationale(permission);
            }
        }
        emitter.onNext(new Permission(TextUtils.join(", ", all), granted, rationale));
        emitter.onComplete();
    }
}
