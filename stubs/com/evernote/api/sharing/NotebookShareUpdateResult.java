// Stands in for the maker's API client library: the answer to a NotebookShareUpdate.
package com.evernote.api.sharing;

public class NotebookShareUpdateResult {
}
