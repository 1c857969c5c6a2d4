/*
 * Totals from a paged reply, the item count and the page count, both 0 when the JSON omits them.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pagination {
    @SerializedName("total")
    @Expose
    private long total;
    @SerializedName("totalPages")
    @Expose
    private long totalPages;

    public long getTotal() {
        return total;
    }

    public long getTotalPages() {
        return totalPages;
    }
}
