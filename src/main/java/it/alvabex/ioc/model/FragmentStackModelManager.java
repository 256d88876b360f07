/*
 * Keeps one FragmentStackModel per string key in a single shared manager, creating an empty stack
 * the first time a key is asked for, so callers using the same key share one stack.
 */
package it.alvabex.ioc.model;

import java.util.HashMap;
import java.util.Map;

public class FragmentStackModelManager {
    private static FragmentStackModelManager _instance;
    private Map<String, FragmentStackModel> map;

    private FragmentStackModelManager () {
        map = new HashMap<>();
    }

    /**
     * Lazy creation is not synchronized.
     */
    public static FragmentStackModelManager getInstance() {
        if (_instance == null) {
            _instance = new FragmentStackModelManager();
        }
        return _instance;
    }

    public FragmentStackModel getFragmentStackModel(String key) {
        FragmentStackModel fragmentStackModel;

        fragmentStackModel = map.get(key);

        // Each key gets its own stack once and keeps it; nothing here removes a key.
        if (fragmentStackModel == null) {
            fragmentStackModel = new FragmentStackModel();
            map.put(key, fragmentStackModel);
        }

        return fragmentStackModel;
    }
}
