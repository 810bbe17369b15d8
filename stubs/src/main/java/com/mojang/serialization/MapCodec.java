// Stand-in for DataFixerUpper's MapCodec: the codec type that blocks name; nothing on the stand-in encodes or decodes a block, so it has no members.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
