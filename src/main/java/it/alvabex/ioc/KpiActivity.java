package it.alvabex.ioc;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.customviews.KpiCellView;
import it.alvabex.ioc.databinding.KpiLayoutBinding;
import it.alvabex.ioc.db.KpiDataSource;
import it.alvabex.ioc.entities.Kpi;
import it.alvabex.ioc.fragments.AbstractSlideFragment;
import it.alvabex.ioc.fragments.KpiSlideFragment;

import java.util.List;

/**
 * KPI dashboard: one KpiCellView per enabled KPI, in a grid that scrolls sideways. A cell's detail
 * button opens KpiSlideFragment over the grid; a touch outside it, or the close buttons of its
 * screens, dismiss it.
 */
public class KpiActivity extends FragmentActivity implements AbstractSlideFragment.OnOutsideListener, KpiCellView.KpiCallbacks {

    /**
     * The grid fills column by column, KPI_ROWS cells high, and KPI_COLUMNS columns fit the
     * visible width.
     */
    private static final int KPI_ROWS = 2;
    private static final int KPI_COLUMNS = 3;

    private KpiLayoutBinding binding;
    private KpiSlideFragment slideFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = KpiLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After recreation the fragment manager has restored the open slide.
        if (savedInstanceState != null) {
            slideFragment = (KpiSlideFragment) getSupportFragmentManager().findFragmentById(R.id.kpi_slide_container);
        }

        // The cell size depends on the visible area, which is known only after the first layout.
        binding.horizontalScroll.post(new Runnable() {
            @Override
            public void run() {
                fillGrid();
            }
        });
    }

    /**
     * Each cell casts this activity to KpiCallbacks for its detail button.
     */
    private void fillGrid() {
        int cellWidth = binding.horizontalScroll.getWidth() / KPI_COLUMNS;
        int cellHeight = binding.horizontalScroll.getHeight() / KPI_ROWS;

        GridLayout grid = binding.kpiGridLayout;
        grid.removeAllViews();
        grid.setOrientation(GridLayout.VERTICAL);
        grid.setRowCount(KPI_ROWS);

        List<Kpi> kpis = new KpiDataSource(this).getList();
        for (Kpi kpi : kpis) {
            grid.addView(new KpiCellView(this, kpi, cellWidth, cellHeight));
        }
    }

    /**
     * from and to are in seconds, as KpiSlideFragment and its screens read them.
     */
    @Override
    public void onButtonClicked(String title, String mainValueRule, long from, long to) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type", mainValueRule);
        args.putLong("start_date", from);
        args.putLong("end_date", to);

        slideFragment = new KpiSlideFragment();
        slideFragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.kpi_slide_container, slideFragment);
        ft.commit();
    }

    @Override
    public void onTouchOutside(Object sender) {
        dismissSlide();
    }

    /**
     * As in OrdersActivity: the slide's content goes first, then the slide itself, with the
     * animations set before remove().
     */
    private void dismissSlide() {
        if (this.slideFragment != null && this.slideFragment.isAdded()) {
            this.slideFragment.removeCurrentFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.right_enter, R.anim.right_exit);

            ft.remove(this.slideFragment);
            ft.commit();
        }
    }
}
