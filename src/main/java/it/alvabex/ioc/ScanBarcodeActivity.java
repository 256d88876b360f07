package it.alvabex.ioc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.BarcodeFormat;

import it.alvabex.ioc.databinding.ScanBarcodeActivityLayoutBinding;
import it.alvabex.ioc.utils.AppLog;

/**
 * Reads a code with the camera scanner or from the search field and hands it back to
 * MainActivity (SCAN_BARCODE_REQUEST_CODE) as "barcode" and "code_type", the zxing format name.
 * MainActivity searches a QR_CODE by description and photo code and any other format as a barcode.
 */
public class ScanBarcodeActivity extends AppCompatActivity {

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;

    private ScanBarcodeActivityLayoutBinding binding;
    private CodeScanner codeScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScanBarcodeActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        codeScanner = new CodeScanner(this, binding.scannerView);
        // The result is handled on the main thread whatever thread the scanner calls back on.
        codeScanner.setDecodeCallback(result -> runOnUiThread(() ->
                returnCode(result.getText(), result.getBarcodeFormat().name())));
        codeScanner.setErrorCallback(thrown -> AppLog.e(ScanBarcodeActivity.class.getName(),
                thrown.getMessage() == null ? thrown.getClass().getName() : thrown.getMessage()));

        // A typed code carries no format, so it goes back as CODE_128, which MainActivity searches
        // as a plain barcode.
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query == null || query.trim().isEmpty()) {
                    return true;
                }
                returnCode(query.trim(), BarcodeFormat.CODE_128.name());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Asked once here: asking in onResume would ask again after every refusal, because the
        // permission dialog pauses the activity.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the camera only the typed input is left.
        if (hasCameraPermission()) {
            codeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            codeScanner.startPreview();
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void returnCode(String code, String codeType) {
        Intent data = new Intent();
        data.putExtra("barcode", code);
        data.putExtra("code_type", codeType);
        setResult(RESULT_OK, data);
        finish();
    }
}
