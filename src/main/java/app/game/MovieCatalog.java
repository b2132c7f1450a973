/*
 * Reads per-year movie counts from integer resources and pairs them with string-array resource
 * ids. Both lists run from newest to oldest, so index 0 holds the resources named for 2020 and
 * index 20 those named for 2000. Running totals of the counts are built in the same order. Every
 * value is computed once in the constructor, and the context is kept only through a weak
 * reference, so the catalog does not hold it strongly.
 */
package app.game;

import android.content.Context;
import android.content.res.Resources;

import com.pelvanor.bollywoodgame.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Catalog of movies from different years.
 */
public final class MovieCatalog {

    /**
     * How many movies are there from each year.
     */
    public final int[] movieCountsPerYear;

    /**
     * Running totals of the movie counts, up to and including each year.
     */
    public final int[] cumulativeMovieCounts;

    /**
     * Latest year for which we have movies for.
     */
    public final int latestYear;

    /**
     * Label for the latest year.
     */
    public final YearLabel latestYearLabel;

    /**
     * The movie arrays to draw movies from.
     *
     * @see R.array
     */
    public final int[] movieArrayIds;

    /**
     * Weak reference to the context this catalog was created with.
     */
    public final WeakReference<Context> contextRef;

    /**
     * The count of years for which we have movies for.
     */
    public final int yearCount;

    /**
     * A null context is rejected with a NullPointerException, and resources are read only during
     * construction.
     */
    public MovieCatalog(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        contextRef = new WeakReference<>(context);

        Resources res = context.getResources();

        // Entry i here and entry i of movieArrayIds must describe the same year, so the two lists
        // keep the same newest-to-oldest order and must change together. yearCount comes from
        // movieArrayIds, while the running totals use this array's length.
        movieCountsPerYear = new int[]{
                res.getInteger(R.integer.year_2020_movies_count),
                res.getInteger(R.integer.year_2019_movies_count),
                res.getInteger(R.integer.year_2018_movies_count),
                res.getInteger(R.integer.year_2017_movies_count),
                res.getInteger(R.integer.year_2016_movies_count),
                res.getInteger(R.integer.year_2015_movies_count),
                res.getInteger(R.integer.year_2014_movies_count),
                res.getInteger(R.integer.year_2013_movies_count),
                res.getInteger(R.integer.year_2012_movies_count),
                res.getInteger(R.integer.year_2011_movies_count),
                res.getInteger(R.integer.year_2010_movies_count),
                res.getInteger(R.integer.year_2009_movies_count),
                res.getInteger(R.integer.year_2008_movies_count),
                res.getInteger(R.integer.year_2007_movies_count),
                res.getInteger(R.integer.year_2006_movies_count),
                res.getInteger(R.integer.year_2005_movies_count),
                res.getInteger(R.integer.year_2004_movies_count),
                res.getInteger(R.integer.year_2003_movies_count),
                res.getInteger(R.integer.year_2002_movies_count),
                res.getInteger(R.integer.year_2001_movies_count),
                res.getInteger(R.integer.year_2000_movies_count),
        };

        movieArrayIds = new int[]{
                R.array.movies_2020,
                R.array.movies_2019,
                R.array.movies_2018,
                R.array.movies_2017,
                R.array.movies_2016,
                R.array.movies_2015,
                R.array.movies_2014,
                R.array.movies_2013,
                R.array.movies_2012,
                R.array.movies_2011,
                R.array.movies_2010,
                R.array.movies_2009,
                R.array.movies_2008,
                R.array.movies_2007,
                R.array.movies_2006,
                R.array.movies_2005,
                R.array.movies_2004,
                R.array.movies_2003,
                R.array.movies_2002,
                R.array.movies_2001,
                R.array.movies_2000
        };

        // latestYear is fixed here and is not derived from the resources, so it must match the
        // first entry of both arrays.
        latestYear = 2020;

        latestYearLabel = new YearLabel("", latestYear);

        // With the ids listed above this is 21.
        yearCount = movieArrayIds.length;

        cumulativeMovieCounts = new int[movieCountsPerYear.length];

        // cumulativeMovieCounts[i] is the sum of movieCountsPerYear[0..i], and index 0 starts from
        // 0 because it has no predecessor. For counts 3, 5, 2 the totals are 3, 8, 10, and the
        // last entry is the count over all years.
        for (int i = 0; i < cumulativeMovieCounts.length; i++) {
            int previousCumulativeCount = i > 0 ? cumulativeMovieCounts[i-1] : 0;
            cumulativeMovieCounts[i] = previousCumulativeCount + movieCountsPerYear[i];
        }
    }
}
