/*
 * Shows a bottom sheet with one section per feature, each listing that feature's values split on
 * the pipe character and sorted. Choices are held as sets of positions in those sorted lists, one
 * set per feature name, seeded from the filters applied earlier and displayed by one SimpleAdapter
 * per section. Save turns each set back into values, pairs them with the feature's operator in a
 * FeatureFilter, passes the map to the listener and closes the sheet. Reset asks every section
 * adapter to clear its selection.
 */
package it.alvabex.ioc.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.SimpleAdapter;
import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.entities.FeatureFilter;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class FilterBottomSheetDialog extends BottomSheetDialogFragment {

    List<Product> productsList;
    private List<Feature> featureList;
    private final Context context;
    /**
     * Maps each feature name to the positions chosen in its sorted value list. It lives as long as
     * this instance, so a rebuilt view starts from the same sets.
     */
    private Map<String, Set<Integer>> featureSelections = new HashMap<>();
    private List<Product> filteredProducts;
    private OnFiltersAppliedListener listener;
    /**
     * Filters applied earlier, keyed by feature name. They are used only to preselect positions
     * when the view is built.
     */
    private Map<String, FeatureFilter> selectedFeatures;
    /**
     * Maps each feature name to its sorted values. The positions in featureSelections index into
     * these lists.
     */
    private Map<String, List<String>> featureItemsMap = new HashMap<>();
    /**
     * One adapter per section in section order, so that Reset can reach every section.
     */
    private List<SimpleAdapter> adapters = new ArrayList<>();
    /**
     * Maps each feature name to its operator, which is copied into each saved FeatureFilter.
     */
    private Map<String, String> featureOperators = new HashMap<>();

    /**
     * Used when the system restores the sheet after a configuration change. It then holds no
     * products, features or listener, so onCreate closes it.
     */
    public FilterBottomSheetDialog() {
        this(null, null, null, null);
    }

    /**
     * Every view and the height conversion in onStart use this context rather than the fragment's
     * own.
     */
    public FilterBottomSheetDialog(Context context,
                                   List<Product> productsList,
                                   List<Feature> featureList,
                                   Map<String, FeatureFilter> selectedFeatures) {
        this.context = context;
        this.productsList = productsList;
        this.featureList = featureList;
        this.selectedFeatures = selectedFeatures;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (featureList == null)
            dismiss();
    }

    public void setOnFiltersAppliedListener(OnFiltersAppliedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content is built in code: a vertical layout inside a NestedScrollView, with the
        // buttons first and then one section per feature.
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);

        NestedScrollView nestedScrollView = new NestedScrollView(context);
        nestedScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        nestedScrollView.addView(layout);

        // Button row with reset and save
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        Button resetButton = new Button(context);
        resetButton.setText("Reset");
        resetButton.setOnClickListener(v -> resetSelections());
        LinearLayout.LayoutParams resetButtonLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        resetButton.setLayoutParams(resetButtonLayoutParams);
        buttonLayout.addView(resetButton);

        Button saveButton = new Button(context);
        saveButton.setText(getString(R.string.save_label));
        saveButton.setOnClickListener(v -> saveSelections());
        LinearLayout.LayoutParams saveButtonLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        saveButton.setLayoutParams(saveButtonLayoutParams);
        buttonLayout.addView(saveButton);

        layout.addView(buttonLayout);

        // Values are split on the pipe character and sorted; for example, "Red|Blue|Green" becomes
        // [Blue, Green, Red], so Red is position 2.
        for (Feature feature : featureList) {
            featureOperators.put(feature.getName(), feature.getOperator());
            List<String> itemList = new ArrayList<>(List.of(feature.getValue().split("\\|")));
            Collections.sort(itemList);
            String featureName = feature.getName();
            featureItemsMap.put(featureName, itemList);
            // The set must exist before addSection, which passes featureSelections.get(name) to
            // the adapter. An existing set is kept rather than replaced.
            if (!featureSelections.containsKey(featureName)) {
                featureSelections.put(featureName, new HashSet<>());
            }
            // Previously applied values are mapped back to indices. A value that is no longer in
            // the list gives indexOf -1 and is left out.
            if (selectedFeatures.containsKey(featureName) && !Objects.requireNonNull(selectedFeatures.get(featureName)).getValues().isEmpty()) {
                Objects.requireNonNull(selectedFeatures.get(featureName)).getValues()
                        .forEach(s -> {
                            int position = Objects.requireNonNull(featureItemsMap.get(featureName)).indexOf(s);
                            if (position >= 0)
                                Objects.requireNonNull(featureSelections.get(featureName)).add(position);
                        });
            }

            // The name passed as the title is also the key that addSection uses to fetch the
            // selection set.
            addSection(layout, feature.getName(), itemList, feature.getOperator());
        }

        return nestedScrollView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // Caps the sheet at 400 dp converted to pixels, opens it at that height and stops
                // it from being dragged into a hidden state.
                int maxHeight = AppUtils.getPixelFromDp(context, 400);
                BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setMaxHeight(maxHeight);
                bottomSheetBehavior.setPeekHeight(maxHeight);
                bottomSheetBehavior.setHideable(false);
            }
        }
    }

    /**
     * Adds a bold title and a RecyclerView for one feature. Nested scrolling is turned off so the
     * outer NestedScrollView does all the scrolling.
     */
    private void addSection(LinearLayout layout, String title, List<String> itemList, String operator) {
        TextView titleTextView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleTextView.setLayoutParams(titleParams);
        titleTextView.setText(title);
        titleTextView.setTextSize(18);
        titleTextView.setTypeface(null, Typeface.BOLD);
        titleTextView.setPadding(0, 16, 0, 8);
        layout.addView(titleTextView);

        FrameLayout recyclerFrameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        recyclerFrameLayout.setLayoutParams(frameLayoutParams);

        RecyclerView recyclerView = new RecyclerView(context);
        FrameLayout.LayoutParams recyclerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        recyclerView.setLayoutParams(recyclerParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the set stored under this feature name in featureSelections, the same
        // map that saveSelections reads.
        SimpleAdapter adapter = new SimpleAdapter(itemList, featureSelections.get(title), operator);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapters.add(adapter);

        recyclerFrameLayout.addView(recyclerView);
        layout.addView(recyclerFrameLayout);
    }

    private void resetSelections() {
        for (SimpleAdapter adapter : adapters) {
            adapter.resetSelection();
        }
    }

    /**
     * Maps each feature's positions back to values; for example, {2} over [Blue, Green, Red] gives
     * {Red}. A feature with nothing chosen still gets a FeatureFilter with an empty set.
     */
    private void saveSelections() {
        Map<String, FeatureFilter> selectedFeatureValues = new HashMap<>();
        for (Map.Entry<String, Set<Integer>> entry : featureSelections.entrySet()) {
            String featureName = entry.getKey();
            List<String> items = featureItemsMap.get(featureName);
            Set<String> selectedValues = entry.getValue().stream()
                    .map(items::get)
                    .collect(Collectors.toSet());

            String featureOperator = featureOperators.get(featureName);
            selectedFeatureValues.put(featureName, new FeatureFilter(featureOperator, selectedValues));
        }

        // Without a listener the choices are discarded, but the sheet still closes.
        if (listener != null) {
            listener.onFiltersApplied(filteredProducts, selectedFeatureValues);
        }
        dismiss();
    }

    /**
     * Called on Save with the new filters keyed by feature name.
     */
    public interface OnFiltersAppliedListener {
        void onFiltersApplied(List<Product> filteredProducts, Map<String, FeatureFilter> selectedFeatureValues);
    }
}
