/* Stand-in for Minecraft's Holder (class_6880) and Holder.Reference (class_6883): a registry entry. */
package net.minecraft;

public interface class_6880<T> {
    T value();

    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** key. */
        public class_5321<T> method_40237() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public String toString() {
            // Prints only the key's id; Minecraft's reference prints key and value.
            return key.method_29177().toString();
        }
    }
}
