/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.evernote.client;

final class ClientHelper {
}
