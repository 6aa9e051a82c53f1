package com.google.android.gms.crypto;

/**
 * A transform from src to dst. An implementation may leave both buffers alone and work on state of
 * its own, as CipherStateRound does.
 */
interface BlockTransform {

  void apply(byte[] src, byte[] dst);
}
