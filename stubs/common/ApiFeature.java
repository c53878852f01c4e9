// Stands for Play services' Feature: a named API feature (plain stand-in).
package common;

public final class ApiFeature {
    public final String name;

    public ApiFeature(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
