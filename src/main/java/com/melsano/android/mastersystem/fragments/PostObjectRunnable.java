/*
 * Gathers the add-object form and sends it through ApiClient.postObject. The selected tag indices
 * become a comma-separated list of API tag ids, and the image path comes from the fragment's photo
 * Uri or, when there is none, from the fallback value.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppSettings;

final class PostObjectRunnable implements Runnable {
    final AddObjectFragment owner;
    private final String fallbackValue;
    private final ApiClient poster;
    private final String category;

    PostObjectRunnable(AddObjectFragment addObjectFragment, String fallbackValue, ApiClient apiClient, String category) {
        owner = addObjectFragment;
        this.fallbackValue = fallbackValue;
        poster = apiClient;
        this.category = category;
    }

    @Override
    public final void run() {
        StringBuilder sb = new StringBuilder();
        int appended = 0;
        // Commas go only between ids: appended flips to 1 after the first id, so a single
        // selection yields no comma.
        for (Integer num : owner.tagSpinner.getSelectedIndices()) {
            if (appended != 0) {
                sb.append(",");
            }
            // Spinner indices are shifted by one into the tag model list; for example, selections
            // 0 and 2 read models 1 and 3 and produce "id1,id3".
            sb.append(AppSettings.getTagModels().get(num + 1).getTagIdApi());
            appended = 1;
        }
        String data = sb.toString();
        String path = fallbackValue;
        // With no photo Uri the fallback value passes through unchanged as the path.
        if (!(owner.photoUri == null || owner.photoUri.equals(""))) {
            path = AddObjectFragment.getRealPathFromUri(owner.photoUri, owner.getActivity());
        }
        poster.postObject(category, owner.titleInput.getText().toString(), data, path, owner.getActivity());
    }
}
