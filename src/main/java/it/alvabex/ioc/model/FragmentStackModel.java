/*
 * A last-in-first-out stack of fragments; pop on an empty stack throws EmptyStackException, so
 * check size first.
 */
package it.alvabex.ioc.model;

import androidx.fragment.app.Fragment;

import java.util.Stack;

public class FragmentStackModel {
    private Stack<Fragment> fragmentStack = new Stack<>();

    public void clear() {
        fragmentStack.clear();
    }

    public void push(Fragment f) {
        fragmentStack.push(f);
    }

    public int size() {
        return fragmentStack.size();
    }

    public Fragment pop() {
        return fragmentStack.pop();
    }
}
