package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import it.alvabex.ioc.entities.Statistics;
import it.alvabex.ioc.fragments.ChartFragment;

/**
 * The statistics screen. Nothing in the app starts StatisticsActivity; the tests start it as its own code
 * expects, with a plain intent after the sign-in has installed the catalogue (it opens at STATISTICS_ROOT).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private BackendServer server;
    private StatisticsActivity stats;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Cleared before the sign-in so that databases and models left by an earlier test in this
        // process are not reused; tearDown clears them again.
        TestApp.forgetSingletons();
        server = TestApp.startBackend();
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        // productGrid returns only once the grid exists and the window is touchable again, so the
        // catalogue is fully loaded before the statistics screen reads it.
        TestApp.productGrid(main);
        stats = Robolectric.buildActivity(StatisticsActivity.class, new Intent(main, StatisticsActivity.class)).setup().get();
        list = stats.findViewById(R.id.listView);
    }

    @After
    public void tearDown() {
        TestApp.forgetSingletons();
        server.stop();
    }

    @Test
    public void levelsShowTheStoredValuesInListAndChartAndTheHeaderLeadsBack() {
        assertEquals("Fatturato per categoria", text(R.id.stat_header_name));
        assertEquals(List.of("Caffè", "Bevande"), names());
        // The first list holds last year's values and the second this year's, one entry per row in
        // list order.
        assertChart(List.of(1200f, 800f), List.of(1500f, 600f));

        tapRow(0);
        assertEquals("Caffè", text(R.id.stat_header_name));
        assertEquals(List.of("Caffè in grani Miscela Bar 1 kg", "Capsule Espresso Intenso x100"), names());
        assertChart(List.of(700f, 500f), List.of(900f, 600f));
        TextView delta = list.getAdapter().getView(0, null, list).findViewById(R.id.stat_delta);
        // Caffè in grani goes from 700 to 900: (900 − 700) / 700 × 100 = 28.571…, shown with a
        // sign, two decimals and a decimal comma.
        assertEquals("+28,57", delta.getText().toString());

        // A tap on the header name goes up one level.
        stats.findViewById(R.id.stat_header_name).performClick();
        assertEquals(List.of("Caffè", "Bevande"), names());
    }

    @Test
    public void rowWithoutChildrenStaysOnItsLevelAndSelectsItsBars() {
        tapRow(1);
        assertEquals("Bevande", text(R.id.stat_header_name));
        assertEquals(List.of("Succo di arancia 200 ml x24"), names());
        // The only row of Bevande has no level below it, so the list stays as it is and only the
        // selection moves to that row.
        tapRow(0);
        assertEquals(List.of("Succo di arancia 200 ml x24"), names());
        assertEquals(0, stats.getSelectedPosition());
    }

    @Test
    public void csvExportWritesTheShownLevelAndOpensIt() throws Exception {
        stats.findViewById(R.id.chart_csv).performClick();

        File csv = new File(stats.getFilesDir(), "doc/Test.csv");
        // Each line has four fields separated by semicolons: 1200 → 1500 gives +25,00 and 800 →
        // 600 gives -25,00. Lines end in CRLF, the last line has no line ending, and thousands use
        // a dot and decimals a comma.
        assertEquals("Fatturato per categoria;2024;2025;Var. %\r\nCaffè;1.200,00;1.500,00;+25,00\r\nBevande;800,00;600,00;-25,00",
                new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
        Intent view = shadowOf(stats).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        // The file is offered through the FileProvider authority, not as a file URI;
        // forgetSingletons clears the provider's cache so that the URI uses this test's files
        // folder.
        assertEquals(FileProvider.getUriForFile(stats, "it.alvabex.ioc.fileprovider", csv), view.getData());
    }

    private void tapRow(int position) {
        // The position is passed as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // waitFor idles the main looper until ChartFragment.getInstance() returns a resumed
        // fragment, so later checks do not read a chart that is not yet shown.
        TestApp.waitFor("the chart", () -> ChartFragment.getInstance() != null && ChartFragment.getInstance().isResumed());
    }

    /** The chart holds last year's and this year's value of each row of the level. */
    private void assertChart(List<Float> lastYear, List<Float> thisYear) {
        // Also waits for the fragment's chart, because getChart can still be null after the
        // fragment exists.
        TestApp.waitFor("the chart", () -> ChartFragment.getInstance() != null && ChartFragment.getInstance().getChart() != null);
        BarChart chart = ChartFragment.getInstance().getChart();
        List<IBarDataSet> sets = chart.getBarData().getDataSets();
        assertEquals(lastYear, values(sets.get(0)));
        assertEquals(thisYear, values(sets.get(1)));
    }

    private static List<Float> values(IBarDataSet set) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) values.add(set.getEntryForIndex(i).getY());
        return values;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add(((Statistics) list.getItemAtPosition(i)).getName());
        return names;
    }

    private String text(int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }
}
