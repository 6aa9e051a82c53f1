/*
 * Tests CipherStateRound through BlockTransform by writing 182 int lanes into a CipherState by
 * reflection on fields named lane0 to lane181, running one round and reading every lane back. The
 * tests check chosen lanes against hand-computed formulas, check that the round acts on each bit
 * position separately, pin the whole output with a hash, and check that a null state fails and
 * that the buffers play no part.
 */
package com.google.android.gms.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class CipherStateRoundTest {

  private static final int LANES = 182;

  /** Distinct values in every lane: lane i holds i * 0x9E3779B9 + 1. */
  private static int[] mixed() {
    int[] lanes = new int[LANES];
    for (int i = 0; i < LANES; i++) {
      // Int multiplication wraps modulo 2^32.
      lanes[i] = i * 0x9E3779B9 + 1;
    }
    return lanes;
  }

  /** Loads the lanes into a new state, runs one round through BlockTransform, returns the lanes. */
  private static int[] round(int[] lanes, byte[] src, byte[] dst) throws Exception {
    CipherState state = new CipherState();
    for (int i = 0; i < LANES; i++) {
      CipherState.class.getDeclaredField("lane" + i).setInt(state, lanes[i]);
    }
    BlockTransform round = new CipherStateRound(state);
    round.apply(src, dst);
    int[] out = new int[LANES];
    for (int i = 0; i < LANES; i++) {
      out[i] = CipherState.class.getDeclaredField("lane" + i).getInt(state);
    }
    return out;
  }

  @Test
  public void roundUpdatesLanesFromTheOpeningSteps() throws Exception {
    int[] in = mixed();
    int[] out = round(in, null, null);
    // Recomputes the first chained steps: lane0 feeds lane4, which feeds lane9, which feeds
    // lane12.
    int lane0 = (in[2] & ~(in[0] ^ in[1])) ^ in[3];
    int lane4 = in[4] ^ lane0;
    int lane9 = in[6] ^ lane4;
    int lane12 = in[8] & ~lane9;
    assertEquals(lane4, out[4]);
    assertEquals(lane12 ^ (in[6] | lane4), out[10]);
    assertEquals(lane12, out[12]);
    // Lanes 2, 5, 6 and 8 must come out unchanged.
    for (int readOnly : new int[] {2, 5, 6, 8}) {
      assertEquals(in[readOnly], out[readOnly]);
    }
  }

  @Test
  public void eachBitDependsOnlyOnTheSameBitBefore() throws Exception {
    int[] in = mixed();
    int[] out = round(in, null, null);
    for (int bit = 0; bit < 32; bit++) {
      int[] spread = new int[LANES];
      int[] expected = new int[LANES];
      for (int i = 0; i < LANES; i++) {
        // Negating 0 or 1 gives 0 or -1 (all 32 bits set), so every bit of the lane copies input
        // bit `bit`; if bits don't mix, every output bit must equal out's bit `bit`.
        spread[i] = -((in[i] >>> bit) & 1);
        expected[i] = -((out[i] >>> bit) & 1);
      }
      assertArrayEquals("bit " + bit, expected, round(spread, null, null));
    }
  }

  @Test
  public void wholeStateMatchesKnownAnswer() throws Exception {
    // Recorded once from the first commit's unchanged CipherStateRound.
    assertEquals(971333587, Arrays.hashCode(round(mixed(), null, null)));
  }

  @Test(expected = NullPointerException.class)
  public void nullStateThrowsOnApply() {
    // The test passes if either the constructor or apply throws NullPointerException.
    new CipherStateRound(null).apply(null, null);
  }

  @Test
  public void buffersAreNeitherReadNorWritten() throws Exception {
    byte[] src = {1, 2, 3};
    byte[] dst = {4, 5, 6};
    // Identical lanes with and without buffers, and unchanged buffer contents, show apply ignores
    // both arrays.
    assertArrayEquals(round(mixed(), null, null), round(mixed(), src, dst));
    assertArrayEquals(new byte[] {1, 2, 3}, src);
    assertArrayEquals(new byte[] {4, 5, 6}, dst);
  }
}
