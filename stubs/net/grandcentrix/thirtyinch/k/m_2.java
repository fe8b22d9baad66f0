// Stands in for ThirtyInch (MVP presenters for Android): TiLoggingTagProvider under the shortened names the code implements.
package net.grandcentrix.thirtyinch.k;

public interface m_2 {

    /** getLoggingTag */
    String I();
}
