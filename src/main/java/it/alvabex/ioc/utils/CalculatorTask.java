package it.alvabex.ioc.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.preference.Preference;

/**
 * Sums the size of the files directly in a folder off the main thread and shows it, formatted by
 * FileUtils.fixupSize, as the preference summary.
 */
public class CalculatorTask extends Thread {

    private final Preference preference;
    private final String folderPath;

    public CalculatorTask(Preference preference, String folderPath) {
        this.preference = preference;
        this.folderPath = folderPath;
    }

    @Override
    public void run() {
        String size = FileUtils.fixupSize(FileUtils.calcFolderSize(folderPath));
        // Preference views may only be touched on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> preference.setSummary(size));
    }
}
