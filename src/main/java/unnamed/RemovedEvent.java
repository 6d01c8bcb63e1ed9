/*
 * Holds one BaseErrorSource in a final field, and toString renders it as Removed[value].
 */
package unnamed;

public final class RemovedEvent {
        public final BaseErrorSource value;

        public RemovedEvent(BaseErrorSource value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Removed[" + this.value + "]";
        }
    }
