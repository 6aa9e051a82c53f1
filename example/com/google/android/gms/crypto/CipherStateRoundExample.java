package com.google.android.gms.crypto;

/**
 * Fills lane0, lane1, ... from the arguments (decimal or 0x hex; lanes not given stay 0), runs one
 * round and prints every lane after it in decimal.
 */
final class CipherStateRoundExample {

  public static void main(String[] args) throws ReflectiveOperationException {
    CipherState state = new CipherState();
    for (int i = 0; i < args.length; i++) {
      CipherState.class.getDeclaredField("lane" + i).setInt(state, Integer.decode(args[i]));
    }
    BlockTransform round = new CipherStateRound(state);
    round.apply(null, null);
    for (int i = 0; i < 182; i++) {
      int lane = CipherState.class.getDeclaredField("lane" + i).getInt(state);
      System.out.println("lane" + i + " = " + lane);
    }
  }
}
