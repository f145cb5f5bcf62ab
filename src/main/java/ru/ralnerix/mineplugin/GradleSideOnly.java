/*
 * Annotation holding one GradleSide value; with no @Retention it keeps the default CLASS
 * retention.
 */
package ru.ralnerix.mineplugin;

public @interface GradleSideOnly {

    GradleSide value();

}
