/*
 * Comparator that orders Dates newest first; compare delegates to compareDates.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager;

import java.util.Comparator;
import java.util.Date;

class DescendingDateComparator implements Comparator<Date> {
    final DateSorter loader;

    DescendingDateComparator(DateSorter loader) {
        this.loader = loader;
    }

    @Override
    public int compare(Date lhs, Date rhs) {
        return compareDates(lhs, rhs);
    }

    // Newest first; equal dates compare as equal
    public int compareDates(Date lhs, Date rhs) {
        // The arguments are swapped; a null on either side throws NullPointerException.
        return rhs.compareTo(lhs);
    }
}
