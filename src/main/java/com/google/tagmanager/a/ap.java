/*
 * Represents a byte sequence as a binary tree whose two children, e then f, are joined end to end,
 * so joining does not have to copy bytes. The static a chooses how to join two sequences: it
 * copies short results into one flat array, folds a short right side into the left tree's right
 * child, rotates, or rebuilds a balanced tree through aq when the depth is too large for the
 * length. Range copies, stream writes, hashing and the state fold of a(int, int, int) all split a
 * range at the left length g and recurse into one or both children. The hash is cached in i, and
 * equals reads that cache.
 */
package com.google.tagmanager.a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ap extends g {
    // Minimum total length for each tree depth (Fibonacci numbers, then Integer.MAX_VALUE)
    static final int[] c;
    /**
     * Cached hash, where 0 means not computed yet; that is why hashCode turns a computed 0 into 1.
     */
    private int i = 0;
    final g e;
    final g f;
    /**
     * g is the left child's length and the split point for every range operation, d is the total
     * length, and h is the depth that is checked against c.
     */
    private final int g;
    private final int d;
    private final int h;

    static {
        // Builds 1, 2, 3, 5, 8, and so on: with previous=1 and current=1 it adds 1, then 1+1=2,
        // 1+2=3 and 2+3=5. The loop ends when the sum overflows int and becomes non-positive, and
        // the trailing Integer.MAX_VALUE caps the table.
        List arrayList = new ArrayList();
        int previous = 1;
        int next;
        for (int current = 1; current > 0; current = next) {
            arrayList.add(Integer.valueOf(current));
            next = previous + current;
            previous = current;
        }
        arrayList.add(Integer.valueOf(Integer.MAX_VALUE));
        c = new int[arrayList.size()];
        for (int index = 0; index < c.length; index++) {
            c[index] = ((Integer) arrayList.get(index)).intValue();
        }
    }

    @Override
    public final Iterator iterator() {
        return c();
    }

    ap(g left, g right) {
        this.e = left;
        this.f = right;
        this.g = left.a();
        this.d = this.g + right.a();
        this.h = Math.max(left.j(), right.j()) + 1;
    }

    /**
     * Returns the other operand unchanged when one side is empty. Example: a 100-byte left and a
     * 20-byte right total 120, which is under 128, so both are copied into one new ai.
     */
    static g a(g leftByteString, g rightByteString) {
        ap ropeByteString = leftByteString instanceof ap ? (ap) leftByteString : null;
        if (rightByteString.a() == 0) {
            return leftByteString;
        }
        if (leftByteString.a() == 0) {
            return rightByteString;
        }
        int totalLength = leftByteString.a() + rightByteString.a();
        if (totalLength < 128) {
            // Short enough to copy into a single flat string
            return b(leftByteString, rightByteString);
        }
        if (ropeByteString == null || rightByteString.a() + ropeByteString.f.a() >= 128) {
            if (ropeByteString == null || ropeByteString.e.j() <= ropeByteString.f.j() || ropeByteString.h <= rightByteString.j()) {
                int max = Math.max(leftByteString.j(), rightByteString.j()) + 1;
                // A plain node is kept only if its length reaches the minimum for its new depth.
                // For example, two depth-1 children give max=2, so the node needs at least c[2]=3
                // bytes.
                if (totalLength >= c[max]) {
                    return new ap(leftByteString, rightByteString);
                }
                // Too deep for its length: rebuild as a balanced tree
                aq ropeBuilder = new aq();
                ropeBuilder.a(leftByteString);
                ropeBuilder.a(rightByteString);
                // aq keeps its last-added piece on top, so popping yields the rightmost piece
                // first. Folding each earlier piece in on the left keeps the byte order.
                g balanced = ropeBuilder.a.pop();
                while (!ropeBuilder.a.isEmpty()) {
                    balanced = new ap(ropeBuilder.a.pop(), balanced);
                }
                return balanced;
            }
            // This point is reached when left's left child is deeper than its right child and left
            // is deeper than right. The reused locals produce ap(left.e, ap(left.f, right)), which
            // hangs right under the shallower side.
            leftByteString = new ap(ropeByteString.f, rightByteString);
            rightByteString = ropeByteString.e;
            return new ap(rightByteString, leftByteString);
        } else {
            // Here left is an ap and its right child plus right is under 128 bytes. Those two are
            // copied into one flat piece next to left.e, so repeated small appends do not deepen
            // the tree.
            rightByteString = b(ropeByteString.f, rightByteString);
            leftByteString = ropeByteString.e;
            return new ap(leftByteString, rightByteString);
        }
    }

    private static ai b(g left, g right) {
        int leftSize = left.a();
        int rightSize = right.a();
        byte[] bytes = new byte[(leftSize + rightSize)];
        left.b(bytes, 0, 0, leftSize);
        right.b(bytes, 0, leftSize, rightSize);
        return new ai(bytes);
    }

    @Override
    public final int a() {
        return this.d;
    }

    @Override
    protected final int j() {
        return this.h;
    }

    @Override
    protected final boolean k() {
        // The node counts as balanced when its length reaches the minimum for its depth; for
        // example, depth 3 needs at least c[3]=5 bytes. aq splits any node that fails this test.
        return this.d >= c[this.h];
    }

    @Override
    protected final void a(byte[] target, int sourceOffset, int targetOffset, int count) {
        // Example with g=10: sourceOffset 8 and count 5 straddle the split, so 2 bytes come from e
        // at offset 8 and 3 bytes come from f at offset 0, written at targetOffset+2. A range
        // lying wholly on the right is shifted down by g.
        if (sourceOffset + count <= this.g) {
            this.e.a(target, sourceOffset, targetOffset, count);
        } else if (sourceOffset >= this.g) {
            this.f.a(target, sourceOffset - this.g, targetOffset, count);
        } else {
            int leftCount = this.g - sourceOffset;
            this.e.a(target, sourceOffset, targetOffset, leftCount);
            this.f.a(target, 0, targetOffset + leftCount, count - leftCount);
        }
    }

    @Override
    final void b(OutputStream outputStream, int offset, int length) throws IOException {
        if (offset + length <= this.g) {
            this.e.b(outputStream, offset, length);
        } else if (offset >= this.g) {
            this.f.b(outputStream, offset - this.g, length);
        } else {
            int leftLength = this.g - offset;
            this.e.b(outputStream, offset, leftLength);
            this.f.b(outputStream, 0, length - leftLength);
        }
    }

    @Override
    public final String a(String charsetName) throws UnsupportedEncodingException {
        return new String(e(), charsetName);
    }

    @Override
    public final boolean g() {
        // Runs the left fold from state 0 over all of the left bytes, then runs the right fold
        // starting from the resulting state. The method returns true only when the final state is
        // 0.
        int leftState = this.e.a(0, 0, this.g);
        if (this.f.a(leftState, 0, this.f.a()) == 0) {
            return true;
        }
        return false;
    }

    @Override
    protected final int a(int state, int offset, int length) {
        int result;
        if (offset + length <= this.g) {
            result = this.e.a(state, offset, length);
        } else if (offset >= this.g) {
            result = this.f.a(state, offset - this.g, length);
        } else {
            int leftLength = this.g - offset;
            result = this.f.a(this.e.a(state, offset, leftLength), 0, length - leftLength);
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean matches = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof g)) {
            return false;
        }
        g other = (g) obj;
        if (this.d != other.a()) {
            return false;
        }
        if (this.d == 0) {
            return true;
        }
        // The cached hashes can reject early only when both are already computed, meaning both are
        // non-zero; otherwise the byte walk decides.
        if (this.i != 0) {
            int otherHash = other.l();
            if (otherHash != 0 && this.i != otherHash) {
                return false;
            }
        }
        // Walks both sides piece by piece, where min is what remains in the shorter current piece.
        // At least one offset is 0 in every round, and the comparison is called on that piece,
        // with the other side's offset.
        Iterator<ai> thisPieces = new ar(this, (byte) 0);
        ai thisPiece = thisPieces.next();
        Iterator<ai> otherPieces = new ar(other, (byte) 0);
        ai otherPiece = otherPieces.next();
        int thisOffset = 0;
        int otherOffset = 0;
        int compared = 0;
        while (true) {
            int thisRemaining = thisPiece.a() - thisOffset;
            int otherRemaining = otherPiece.a() - otherOffset;
            int min = Math.min(thisRemaining, otherRemaining);
            if (!(thisOffset == 0 ? thisPiece.a(otherPiece, otherOffset, min) : otherPiece.a(thisPiece, thisOffset, min))) {
                return false;
            }
            compared += min;
            if (compared >= this.d) {
                if (compared != this.d) {
                    matches = false;
                }
                if (matches) {
                    return true;
                }
                throw new IllegalStateException();
            }
            if (min == thisRemaining) {
                thisPiece = thisPieces.next();
                thisOffset = 0;
            } else {
                thisOffset += min;
            }
            if (min == otherRemaining) {
                otherPiece = otherPieces.next();
                otherOffset = 0;
            } else {
                otherOffset += min;
            }
        }
    }

    @Override
    public final int hashCode() {
        int hash = this.i;
        if (hash == 0) {
            hash = b(this.d, 0, this.d);
            if (hash == 0) {
                hash = 1;
            }
            this.i = hash;
        }
        return hash;
    }

    @Override
    protected final int l() {
        return this.i;
    }

    @Override
    protected final int b(int hash, int offset, int length) {
        int result;
        if (offset + length <= this.g) {
            result = this.e.b(hash, offset, length);
        } else if (offset >= this.g) {
            result = this.f.b(hash, offset - this.g, length);
        } else {
            int leftLength = this.g - offset;
            result = this.f.b(this.e.b(hash, offset, leftLength), 0, length - leftLength);
        }
        return result;
    }

    @Override
    public final j h() {
        return j.a(new at(this));
    }

    @Override
    public final h c() {
        return new as(this, (byte) 0);
    }
}
