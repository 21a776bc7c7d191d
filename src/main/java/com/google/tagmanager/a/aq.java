/*
 * Balances a tree of pieces. a(node) descends through nodes that fail k() and pushes balanced
 * pieces onto the deque a from left to right. Neighbours too short for their depth in c are merged
 * along the way, and ap.a then folds the deque into one tree.
 */
package com.google.tagmanager.a;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

final class aq {
    final Deque<g> a = new ArrayDeque<>(ap.c.length);

    aq() {
    }

    void a(g node) {
        while (!node.k()) {
            if (node instanceof ap) {
                ap rope = (ap) node;
                a(rope.e);
                node = rope.f;
            } else {
                throw new IllegalArgumentException("Has a new type of ByteString been created? Found " + node.getClass());
            }
        }
        int depth = a(node.a());
        int minLength = ap.c[depth + 1];
        // A piece is pushed alone only when the top entry is at least c[depth + 1] long; otherwise
        // the shorter entries on top are merged with it first.
        if (this.a.isEmpty() || this.a.peek().a() >= minLength) {
            this.a.push(node);
            return;
        }
        int smallerMinLength = ap.c[depth];
        g merged = this.a.pop();
        while (!this.a.isEmpty() && this.a.peek().a() < smallerMinLength) {
            merged = new ap(this.a.pop(), merged);
        }
        g combined = new ap(merged, node);
        while (!this.a.isEmpty()) {
            depth = a(combined.a());
            minLength = ap.c[depth + 1];
            if (this.a.peek().a() >= minLength) {
                break;
            }
            combined = new ap(this.a.pop(), combined);
        }
        this.a.push(combined);
    }

    // Index of the deepest entry whose minimum length does not exceed the given length
    private static int a(int length) {
        int binarySearch = Arrays.binarySearch(ap.c, length);
        // Example: 4 is not in c, so the search returns -4, which gives index 2, where c[2]=3.
        return binarySearch < 0 ? (-binarySearch) - 2 : binarySearch;
    }
}
