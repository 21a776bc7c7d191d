/*
 * Holds the extension values for a message in field a and reads one extension field from input.
 * The method a looks up an entry in registry for m() and bh.b(tag), then checks bh.a(tag) against
 * the expected packed and unpacked values. It then either hands the tag to input.a with
 * unknownFields or decodes the value and stores it in a.
 */
package com.google.tagmanager.a;

import java.io.IOException;

public abstract class w<MessageType extends w<MessageType>> extends s implements x<MessageType> {
    final p<y> a;

    protected w() {
        this.a = p.a();
    }

    protected w(v<MessageType, ?> builder) {
        this.a = v.access$600(builder);
    }

    protected final boolean s() {
        return this.a.e();
    }

    @Override
    protected final boolean a(j input, l unknownFields, n registry, int tag) throws IOException {
        p<y> extensions = this.a;
        ak messageType = m();
        int wireType = bh.a(tag);
        boolean packed = false;
        z extension = registry.a(messageType, bh.b(tag));
        boolean unknown;
        if (extension != null) {
            // Accepts the unpacked form. The packed form is accepted only when extension.b.d and
            // extension.b.c.c() both hold. Any other case, or a missing registry entry, goes to
            // input.a.
            if (wireType == p.a(extension.b.a(), false)) {
                unknown = false;
            } else if (extension.b.d && extension.b.c.c() && wireType == p.a(extension.b.a(), true)) {
                unknown = false;
                packed = true;
            } else {
                unknown = true;
            }
        } else {
            unknown = true;
        }
        if (unknown) {
            return input.a(tag, unknownFields);
        }
        if (packed) {
            // Elements are read while input.m() is positive, and the value returned by input.b is
            // passed back to input.c after the loop.
            int limit = input.b(input.i());
            if (extension.b.a() == bi.ENUM) {
                while (input.m() > 0) {
                    int rawValue = input.h();
                    ac enumValue = extension.b.e().a(rawValue);
                    if (enumValue == null) {
                        // Unrecognised packed enum numbers are silently dropped, unlike the
                        // single-value case below, which writes the tag and the number to
                        // unknownFields.
                        continue;
                    }
                    extensions.b(extension.b, extension.a(enumValue));
                }
            } else {
                while (input.m() > 0) {
                    Object element = p.a(input, extension.b.a());
                    extensions.b(extension.b, element);
                }
            }
            input.c(limit);
            return true;
        }
        Object value;
        switch (extension.b.b()) {
            case MESSAGE: {
                al subBuilder;
                // An existing value is looked up only when extension.b.c() is false, and parsing
                // then goes into that value's k() builder. Otherwise a fresh builder comes from
                // extension.a.l().
                ak existing = !extension.b.c() ? (ak) extensions.a(extension.b) : null;
                if (existing != null) {
                    subBuilder = existing.k();
                } else {
                    subBuilder = null;
                }
                if (subBuilder == null) {
                    subBuilder = extension.a.l();
                }
                if (extension.b.a() == bi.GROUP) {
                    input.a(extension.b.d(), subBuilder, registry);
                } else {
                    input.a(subBuilder, registry);
                }
                value = subBuilder.e();
                break;
            }
            case ENUM: {
                int rawValue = input.h();
                value = extension.b.e().a(rawValue);
                if (value == null) {
                    unknownFields.b(tag);
                    unknownFields.b(rawValue);
                    return true;
                }
                break;
            }
            default:
                value = p.a(input, extension.b.a());
                break;
        }
        if (extension.b.c()) {
            extensions.b(extension.b, extension.a(value));
        } else {
            extensions.a(extension.b, extension.a(value));
        }
        return true;
    }

    @Override
    protected final void t() {
        this.a.c();
    }
}
