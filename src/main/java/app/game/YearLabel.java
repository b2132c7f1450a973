package app.game;

import kotlin.jvm.internal.Intrinsics;

/**
 * Label for a year of movies.
 */
public final class YearLabel {

    /** Name for this year. */
    public final String name;

    /** Actual value for this year. */
    public final int year;

    /**
     * A null name is rejected before any field is set, so a built label always has a non-null
     * name.
     */
    public YearLabel(final String name, final int year) {
        if (name == null) {
            Intrinsics.checkNotNullParameter(name, "name");
            throw null;
        }

        this.name = name;
        this.year = year;
    }
}
