/*
 * Offers only int and BigDecimal constructors and multiply; ADF's Number has many more operations.
 */
package oracle.jbo.domain;

import java.math.BigDecimal;

/**
 * Stand-in for ADF Business Components: an exact decimal number, as NUMBER columns arrive.
 */
public class Number implements Comparable<Number> {
    private final BigDecimal value;

    public Number(int value) {
        this(BigDecimal.valueOf(value));
    }

    public Number(BigDecimal value) {
        this.value = value;
    }

    public Number multiply(Number other) {
        return new Number(value.multiply(other.value));
    }

    public BigDecimal bigDecimalValue() {
        return value;
    }

    public int compareTo(Number other) {
        return value.compareTo(other.value);
    }

    public boolean equals(Object other) {
        return other instanceof Number && compareTo((Number) other) == 0;
    }

    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }

    public String toString() {
        return value.toPlainString();
    }
}
