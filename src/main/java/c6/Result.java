/*
 * Implemented by every type that PendingResult can carry.
 */
package c6;

import com.google.android.gms.common.api.Status;

/**
 * Result contract: each result must supply a Status.
 */
public interface Result {
    Status getStatus();
}
