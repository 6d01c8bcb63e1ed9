/*
 * Immutable pair of a result value and the ErrorCallback tied to its cancellation, with
 * field-by-field equality, hashing and a readable string form, so two instances match only when
 * both fields match.
 */
package unnamed;

public final class CompletedWithCancellation {
    public final Object result;
    public final ErrorCallback onCancellation;

    public CompletedWithCancellation(Object result, ErrorCallback onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof CompletedWithCancellation) {
        } else {
            return false;
        }

        CompletedWithCancellation completedWithCancellation = (CompletedWithCancellation)o;
        if (!Intrinsics.areEqual(this.result, completedWithCancellation.result)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onCancellation, completedWithCancellation.onCancellation)) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // Hash is result's hash times 31 plus the callback's hash, with a null result counting as
        // 0; for example, result hash 2 and callback hash 5 give 67.
        return (this.result == null ? 0 : this.result.hashCode()) * 31 + this.onCancellation.hashCode();
    }


    @Override
    public String toString() {
        return "CompletedWithCancellation(result=" + this.result + ", onCancellation=" + this.onCancellation + ")";
    }

}
