/*
 * Checks that MovieCatalog reads its per-year film arrays from the app's resources. It checks the
 * number of years, the newest year's label, each year's film count, a running total across years,
 * and which array comes last.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MovieCatalogTest {

    @Test
    public void readsEveryYearsCountAndFilmsWithRunningTotals() {
        Context context = RuntimeEnvironment.getApplication();
        MovieCatalog catalog = new MovieCatalog(context);
        assertEquals(21, catalog.yearCount);
        assertEquals(2020, catalog.latestYearLabel.year);
        // total adds each year's films to the years before it. For example, if the first two years
        // held 30 and 25 films, cumulativeMovieCounts would have to read 30 and then 55.
        int total = 0;
        for (int i = 0; i < catalog.yearCount; i++) {
            String[] films = context.getResources().getStringArray(catalog.movieArrayIds[i]);
            assertEquals(films.length, catalog.movieCountsPerYear[i]);
            total += films.length;
            assertEquals(total, catalog.cumulativeMovieCounts[i]);
        }
        // Index 20 is the last of the 21 years, and its array's resource name ends in 2000, twenty
        // years before the 2020 label.
        assertEquals("movies_2000", context.getResources().getResourceEntryName(catalog.movieArrayIds[20]));
    }
}
