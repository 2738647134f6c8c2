/*
 * Starts the barcode scanner (ZXing's, embedded) for a screen (an activity, or a fragment of the
 * support library) and reads its result, which comes back to that screen's onActivityResult under
 * IntentIntegrator.REQUEST_CODE.
 */
package com.TelvoNia.Einkaufen5.libs.scanner;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Collection;

public class BarcodeScannerHelper {

    /**
     * The product codes the lists know: EAN, UPC and the common 1D codes.
     */
    public static final Collection<String> SCAN_FORMATS = IntentIntegrator.PRODUCT_CODE_TYPES;

    private final Activity activity;
    private final Fragment fragment;

    public BarcodeScannerHelper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public BarcodeScannerHelper(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    /**
     * Opens the scanner so that its result comes back to the fragment (or the activity) given.
     */
    public void initiateScan(Collection<String> formats) {
        IntentIntegrator integrator = new IntentIntegrator(activity).setDesiredBarcodeFormats(formats);
        if (fragment != null) {
            fragment.startActivityForResult(integrator.createScanIntent(), IntentIntegrator.REQUEST_CODE);
        } else {
            integrator.initiateScan();
        }
    }

    /**
     * Opens the scanner. The embedded scanner needs no install prompt, so there is no dialog to
     * hand back (null).
     */
    public AlertDialog startScan(Collection<String> formats) {
        new IntentIntegrator(activity).setDesiredBarcodeFormats(formats).initiateScan();
        return null;
    }

    /**
     * The scanned code, or null when the result is not the scanner's or the scan was cancelled.
     */
    public static String parseResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        return result == null ? null : result.getContents();
    }
}
