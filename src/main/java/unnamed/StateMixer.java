/*
 * Rewrites the words of a shared CipherState in place through a fixed network of bitwise AND,
 * AND-NOT, OR and XOR steps; StateMixer holds one state reference and processBlock runs the whole
 * network once per call. Every operation is bitwise, so each bit position of the words is computed
 * independently of the others, and one call evaluates the same boolean circuit for every bit lane
 * at once. The numbered fields act as inputs, results and scratch registers at the same time: many
 * are overwritten several times, and a field that is updated by XOR partway through is read with
 * its old value before that point and its new value after it. The statement order therefore
 * decides which value every read sees. The result depends only on the state's contents on entry,
 * and the changes are visible to any other holder of the same CipherState.
 */
package unnamed;

/**
 * The only instance state is the final CipherState reference, so a mixer stays bound to one state
 * for its lifetime while that state's fields change on every processBlock call.
 */
final class StateMixer implements BlockTransform
{
	/**
	 * Held by reference, never copied: every assignment in processBlock writes straight into this
	 * object, and two mixers built on the same state would mutate the same words.
	 */
	private final CipherState state;
	
	/**
	 * The state is stored as given. Nothing is checked here, so a null state fails only on the
	 * first field access in processBlock.
	 */
	StateMixer(final CipherState state)
	{
		this.state = state;
	}
	
	// Bitsliced boolean network over the shared state words; the byte arrays are not read or written here.
	@Override
	public final void processBlock(final byte[] src, final byte[] dst)
	{
    	// x & ~y keeps the bits of x where y is 0, for example 1100 & ~1010 = 1100 & 0101 = 0100.
    	// This first chain folds w34, w139, w105 and w69 into w67 using their entry values. The
    	// result is then XORed into w64 and from there into w45.
    	this.state.w67 = this.state.w67 & ~ this.state.w34;
    	this.state.w67 = this.state.w139 ^ this.state.w67;
    	this.state.w67 = this.state.w105 | this.state.w67;
    	this.state.w67 = this.state.w69 ^ this.state.w67;
    	// The w64 written here is read only by the following line and is then replaced by the w62
    	// & ~w152 term further down. After the call, its contribution survives only inside w45.
    	this.state.w64 = this.state.w67 ^ this.state.w64;
    	this.state.w45 = this.state.w64 ^ this.state.w45;
    	// Second independent chain: w114 is built from entry values of w2, w94, w34 and w152,
    	// XORed into w96, masked by w10 and flipped by w141, and then accumulated into w43. w43 is
    	// written only here, and its new value is used near the end as a mask for the w161, w130
    	// and w76 terms and as an XOR term of w33.
    	this.state.w114 = this.state.w2 | this.state.w114;
    	this.state.w114 = this.state.w94 ^ this.state.w114;
    	this.state.w114 = this.state.w114 | this.state.w34;
    	this.state.w114 = this.state.w152 ^ this.state.w114;
    	this.state.w96 = this.state.w114 ^ this.state.w96;
    	// w10 is read here with its entry value. It is rewritten by the w118 accumulation in the
    	// middle of the method, and every later read of w10 sees that new value.
    	this.state.w96 = this.state.w10 & this.state.w96;
    	this.state.w96 = this.state.w141 ^ this.state.w96;
    	this.state.w43 = this.state.w96 ^ this.state.w43;
    	// Order matters: w78 is updated first and w30 then absorbs the updated w78. Swapping the
    	// two lines would fold the old w78 into w30. From here until w30 takes the w164 term,
    	// every read of w30 sees this value.
    	this.state.w78 = this.state.w116 ^ this.state.w78;
    	this.state.w30 = this.state.w78 ^ this.state.w30;
    	// From here w78, w116, w96, w141, w114, w152, w94, w64 and w67 are reused as temporaries
    	// without reading their previous contents. Their earlier updates had to be consumed first:
    	// w116 and w78 into w30, w96 and w114 into w43, w67 and w64 into w45.
    	this.state.w78 = this.state.w30 & this.state.w0;
    	this.state.w116 = this.state.w62 & ~ this.state.w78;
    	this.state.w96 = this.state.w62 & this.state.w78;
    	// w96 and w141 receive the same conjunction w62 & w78. w141 is masked by w54 on the next
    	// line, while w96 keeps the plain conjunction until it is XORed with w18.
    	this.state.w141 = this.state.w62 & this.state.w78;
    	this.state.w141 = this.state.w54 & ~ this.state.w141;
    	this.state.w114 = this.state.w54 & this.state.w78;
    	this.state.w152 = this.state.w0 & ~ this.state.w78;
    	// w62 & ~w152 is formed four times, into w94, w64, w67 and finally w152 itself, and each
    	// copy takes a different follow-up step. When w152 is overwritten with a value built from
    	// its own previous contents, Java evaluates the right side completely before the
    	// assignment, so the old w152 is still the one read.
    	this.state.w94 = this.state.w62 & ~ this.state.w152;
    	this.state.w64 = this.state.w62 & ~ this.state.w152;
    	this.state.w64 = this.state.w30 ^ this.state.w64;
    	this.state.w67 = this.state.w62 & ~ this.state.w152;
    	this.state.w67 = this.state.w78 ^ this.state.w67;
    	this.state.w67 = this.state.w67 | this.state.w54;
    	this.state.w152 = this.state.w62 & ~ this.state.w152;
    	// Side chain on entry values of w160, w163, w38, w108, w6 and w59. w69 is first used as a
    	// holder, then restarted at the w160 & ~w30 step, so its first value reaches w139 only
    	// through the XOR that ends this chain. That w139 is kept until it is XORed into w96
    	// further down.
    	this.state.w69 = this.state.w30 | this.state.w160;
    	this.state.w69 = this.state.w163 ^ this.state.w69;
    	this.state.w69 = this.state.w69 ^ this.state.w38;
    	this.state.w139 = this.state.w108 & ~ this.state.w30;
    	this.state.w139 = this.state.w139 & this.state.w38;
    	this.state.w139 = this.state.w163 ^ this.state.w139;
    	this.state.w139 = this.state.w139 & ~ this.state.w6;
    	this.state.w139 = this.state.w69 ^ this.state.w139;
    	this.state.w69 = this.state.w160 & ~ this.state.w30;
    	this.state.w69 = this.state.w59 ^ this.state.w69;
    	this.state.w69 = this.state.w69 & this.state.w38;
    	this.state.w97 = this.state.w30 | this.state.w0;
    	this.state.w87 = this.state.w62 & ~ this.state.w97;
    	// w62 & ~w97 has bits only where w97 is 0, so XORing it with w97 gives w97 | w62. With w97
    	// = 1100 and w62 = 1010, the AND is 0010 and the XOR is 1110. The result is then cut down
    	// to the lanes where w54 is 0.
    	this.state.w87 = this.state.w97 ^ this.state.w87;
    	this.state.w87 = this.state.w54 & ~ this.state.w87;
    	this.state.w111 = this.state.w62 & this.state.w97;
    	this.state.w111 = this.state.w30 ^ this.state.w111;
    	this.state.w114 = this.state.w111 ^ this.state.w114;
    	this.state.w114 = this.state.w38 | this.state.w114;
    	this.state.w111 = this.state.w54 & this.state.w111;
    	// w162 and w116 both read w97 (still w30 | w0) before the next line reuses w97 for w116 ^
    	// w54. Moving that reassignment up would change both results.
    	this.state.w162 = this.state.w97 | this.state.w54;
    	this.state.w116 = this.state.w97 ^ this.state.w116;
    	this.state.w97 = this.state.w116 ^ this.state.w54;
    	// As first computed, w78 = w30 & w0, this w18 = w30 & ~w0, and the later w147 = w0 & ~w30
    	// share no set bit: in any lane at most one of them is 1.
    	this.state.w18 = this.state.w30 & ~ this.state.w0;
    	this.state.w152 = this.state.w18 ^ this.state.w152;
    	this.state.w152 = this.state.w152 & ~ this.state.w54;
    	// w153 is read here and in the w66 chain below with its entry value, before the w9 network
    	// reuses it as a temporary.
    	this.state.w152 = this.state.w153 ^ this.state.w152;
    	this.state.w130 = this.state.w18 ^ this.state.w62;
    	this.state.w111 = this.state.w130 ^ this.state.w111;
    	this.state.w130 = this.state.w18 & ~ this.state.w54;
    	this.state.w130 = this.state.w116 ^ this.state.w130;
    	this.state.w130 = this.state.w38 | this.state.w130;
    	this.state.w96 = this.state.w18 ^ this.state.w96;
    	this.state.w116 = this.state.w62 & this.state.w18;
    	this.state.w116 = this.state.w78 ^ this.state.w116;
    	this.state.w116 = this.state.w54 & ~ this.state.w116;
    	this.state.w116 = this.state.w96 ^ this.state.w116;
    	// w116 collects the w96, w54, w78 and w18 terms, is cleared in lanes where w38 is 1, and
    	// is XORed with w97 (w116 ^ w54 from above). It then stays unchanged until the w66 chain
    	// XORs it in on the way to w9.
    	this.state.w116 = this.state.w116 & ~ this.state.w38;
    	this.state.w116 = this.state.w97 ^ this.state.w116;
    	this.state.w18 = this.state.w62 & this.state.w18;
    	// w97 is recycled as w30 ^ w0. In every lane this equals (w30 & ~w0) | (w0 & ~w30), so it
    	// is 1 exactly where the w18 or w147 products are 1.
    	this.state.w97 = this.state.w30 ^ this.state.w0;
    	this.state.w18 = this.state.w97 ^ this.state.w18;
    	this.state.w67 = this.state.w18 ^ this.state.w67;
    	this.state.w67 = this.state.w67 & ~ this.state.w38;
    	this.state.w96 = this.state.w62 & this.state.w97;
    	this.state.w96 = this.state.w78 ^ this.state.w96;
    	this.state.w99 = this.state.w62 & ~ this.state.w97;
    	this.state.w99 = this.state.w78 ^ this.state.w99;
    	this.state.w78 = this.state.w60 & ~ this.state.w30;
    	// w60 ^ (w60 & ~w30) removes the bits of w60 where w30 is 0, so w78 is left as w60 & w30.
    	// For example, w60 = 1100 and w30 = 1010 give 0100 for the AND and 1000 for the result.
    	this.state.w78 = this.state.w60 ^ this.state.w78;
    	this.state.w78 = this.state.w78 & this.state.w38;
    	// These steps form a per-lane selector. With X the w78 value so far, w30 ^ ((w30 ^ X) &
    	// ~w6) yields X where w6 is 0 and w30 where w6 is 1. For w30 = 1100, X = 1010 and w6 =
    	// 0011: w30 ^ X = 0110, masked to 0100, and the result is 1000.
    	this.state.w78 = this.state.w30 ^ this.state.w78;
    	this.state.w78 = this.state.w78 & ~ this.state.w6;
    	this.state.w78 = this.state.w30 ^ this.state.w78;
    	// The selected value is inverted under w14, so w78 ends as w14 & ~selection. It then stays
    	// unchanged until it is XORed with w94 and folded into w29.
    	this.state.w78 = this.state.w14 & ~ this.state.w78;
    	this.state.w147 = this.state.w0 & ~ this.state.w30;
    	this.state.w144 = this.state.w62 & this.state.w147;
    	// w62 & w147 is computed here into w144 and twice more into w99. Each copy is combined
    	// differently: w144 is gated by w54 and XORed with w99, and the w99 copies pick up w97,
    	// w147 and w18.
    	this.state.w66 = this.state.w54 & ~ this.state.w144;
    	this.state.w66 = this.state.w64 ^ this.state.w66;
    	this.state.w66 = this.state.w38 | this.state.w66;
    	this.state.w66 = this.state.w111 ^ this.state.w66;
    	this.state.w144 = this.state.w54 & this.state.w144;
    	this.state.w144 = this.state.w99 ^ this.state.w144;
    	this.state.w99 = this.state.w62 & this.state.w147;
    	this.state.w99 = this.state.w97 ^ this.state.w99;
    	this.state.w141 = this.state.w99 ^ this.state.w141;
    	this.state.w141 = this.state.w38 | this.state.w141;
    	this.state.w99 = this.state.w62 & this.state.w147;
    	this.state.w99 = this.state.w147 ^ this.state.w99;
    	this.state.w99 = this.state.w54 & this.state.w99;
    	this.state.w99 = this.state.w18 ^ this.state.w99;
    	this.state.w130 = this.state.w99 ^ this.state.w130;
    	// w46 gates this branch: w130 becomes w66 ^ (w46 & (w99 ^ w130)). In lanes where w46 is 0
    	// the result is w66 alone, and the w99 and w130 terms are dropped.
    	this.state.w130 = this.state.w46 & this.state.w130;
    	this.state.w130 = this.state.w66 ^ this.state.w130;
    	// w121 is written only here, by XOR. Its new value is read at once by three consumers:
    	// w161 is ORed with it, w76 loses the bits where it is set, and w130 restarts as w121 |
    	// w157, where w157 still holds its entry value. The same w121 is later the main mask of
    	// the w51 network.
    	this.state.w121 = this.state.w130 ^ this.state.w121;
    	this.state.w161 = this.state.w121 | this.state.w161;
    	this.state.w76 = this.state.w76 & ~ this.state.w121;
    	this.state.w130 = this.state.w121 | this.state.w157;
    	this.state.w66 = this.state.w54 & this.state.w147;
    	this.state.w66 = this.state.w153 ^ this.state.w66;
    	this.state.w66 = this.state.w66 & ~ this.state.w38;
    	this.state.w66 = this.state.w144 ^ this.state.w66;
    	// The mirror of the w46 gate above: w66 = w116 ^ (w46 & ~w66). In lanes where w46 is 1 the
    	// result is plain w116, and in lanes where w46 is 0 it is w116 ^ w66.
    	this.state.w66 = this.state.w46 & ~ this.state.w66;
    	this.state.w66 = this.state.w116 ^ this.state.w66;
    	// w9 is written only here. From here it combines with entry values of w134, w115 and w89
    	// into a family of terms held in w66, w116, w144, w153, w99, w18, w97, w137, w151, w111,
    	// w64, w74, w124, w143, w164 and w86. Many of them are finished only after w96 exists, by
    	// masking with w96 or ~w96 and XORing with a partner.
    	this.state.w9 = this.state.w66 ^ this.state.w9;
    	this.state.w66 = this.state.w9 & this.state.w134;
    	this.state.w116 = this.state.w66 & ~ this.state.w115;
    	this.state.w144 = this.state.w66 & ~ this.state.w115;
    	this.state.w137 = this.state.w66 ^ this.state.w137;
    	this.state.w66 = this.state.w9 & ~ this.state.w134;
    	this.state.w153 = this.state.w66 & ~ this.state.w115;
    	// w66 ^ (w66 & ~w115) keeps the bits of w66 where w115 is 1, so w153 equals w66 & w115 at
    	// this point.
    	this.state.w153 = this.state.w66 ^ this.state.w153;
    	this.state.w99 = this.state.w66 ^ this.state.w115;
    	this.state.w18 = this.state.w89 & ~ this.state.w99;
    	this.state.w97 = this.state.w89 & this.state.w99;
    	this.state.w97 = this.state.w137 ^ this.state.w97;
    	this.state.w66 = this.state.w66 & this.state.w89;
    	this.state.w66 = this.state.w153 ^ this.state.w66;
    	// w153 now holds w134 ^ w9. The other pairings of the same two words follow: w74 = w134 |
    	// w9, w124 = w74 & ~w9 and w151 = w134 & ~w9.
    	this.state.w153 = this.state.w134 ^ this.state.w9;
    	this.state.w137 = this.state.w153 & ~ this.state.w89;
    	this.state.w151 = this.state.w153 ^ this.state.w151;
    	this.state.w111 = this.state.w89 & this.state.w151;
    	this.state.w64 = this.state.w89 & ~ this.state.w151;
    	this.state.w64 = this.state.w9 ^ this.state.w64;
    	this.state.w74 = this.state.w134 | this.state.w9;
    	// (w134 | w9) & ~w9 reduces to w134 & ~w9. For example, w134 = 1010 and w9 = 0110 give
    	// 1110 for the OR and 1000 after clearing w9's bits.
    	this.state.w124 = this.state.w74 & ~ this.state.w9;
    	this.state.w143 = this.state.w89 | this.state.w124;
    	this.state.w143 = this.state.w99 ^ this.state.w143;
    	this.state.w164 = this.state.w124 ^ this.state.w164;
    	this.state.w124 = this.state.w164 & this.state.w89;
    	this.state.w124 = this.state.w9 ^ this.state.w124;
    	this.state.w164 = this.state.w164 & this.state.w89;
    	this.state.w116 = this.state.w74 ^ this.state.w116;
    	this.state.w164 = this.state.w116 ^ this.state.w164;
    	this.state.w86 = this.state.w74 ^ this.state.w86;
    	this.state.w86 = this.state.w86 & ~ this.state.w89;
    	this.state.w116 = this.state.w9 & ~ this.state.w115;
    	this.state.w116 = this.state.w134 ^ this.state.w116;
    	this.state.w116 = this.state.w116 & ~ this.state.w89;
    	this.state.w116 = this.state.w151 ^ this.state.w116;
    	this.state.w151 = this.state.w134 & ~ this.state.w9;
    	this.state.w144 = this.state.w151 ^ this.state.w144;
    	this.state.w18 = this.state.w144 ^ this.state.w18;
    	this.state.w144 = this.state.w151 & ~ this.state.w115;
    	this.state.w144 = this.state.w74 ^ this.state.w144;
    	this.state.w111 = this.state.w144 ^ this.state.w111;
    	this.state.w137 = this.state.w144 ^ this.state.w137;
    	this.state.w151 = this.state.w151 & ~ this.state.w115;
    	this.state.w151 = this.state.w9 ^ this.state.w151;
    	// w158 absorbs the w151 term together with its entry value. It is then forced to 1
    	// wherever w96 is 1, and finished against w63 into w40.
    	this.state.w158 = this.state.w151 ^ this.state.w158;
    	this.state.w151 = this.state.w9 ^ this.state.w115;
    	this.state.w151 = this.state.w89 | this.state.w151;
    	this.state.w151 = this.state.w153 ^ this.state.w151;
    	this.state.w94 = this.state.w147 ^ this.state.w94;
    	this.state.w94 = this.state.w54 & this.state.w94;
    	this.state.w94 = this.state.w96 ^ this.state.w94;
    	this.state.w67 = this.state.w94 ^ this.state.w67;
    	// Another per-lane selector: w126 ^ ((w126 ^ w30) & ~w38) gives w30 where w38 is 0 and
    	// w126 (entry value) where w38 is 1. The result is then forced to 1 wherever w6 is 1.
    	this.state.w94 = this.state.w126 ^ this.state.w30;
    	this.state.w94 = this.state.w94 & ~ this.state.w38;
    	this.state.w94 = this.state.w126 ^ this.state.w94;
    	this.state.w94 = this.state.w6 | this.state.w94;
    	// w126 is overwritten only after the selector above has read its entry value. The new w126
    	// = w60 & ~w30 feeds w65 and the w96 chain.
    	this.state.w126 = this.state.w60 & ~ this.state.w30;
    	this.state.w65 = this.state.w126 ^ this.state.w65;
    	this.state.w65 = this.state.w6 | this.state.w65;
    	this.state.w96 = this.state.w126 & this.state.w38;
    	this.state.w96 = this.state.w163 ^ this.state.w96;
    	this.state.w96 = this.state.w6 | this.state.w96;
    	this.state.w96 = this.state.w126 ^ this.state.w96;
    	this.state.w96 = this.state.w14 & this.state.w96;
    	this.state.w96 = this.state.w139 ^ this.state.w96;
    	// w96 takes its final value here by XOR with w33, which still holds its entry value
    	// because w33 is first assigned much later. Every read of w96 from here on sees this
    	// value. Terms prepared in the w9 block are combined with it either as T & ~w96, which
    	// contributes 0 in lanes where w96 is 1, or as T | w96, which contributes 1 there.
    	this.state.w96 = this.state.w96 ^ this.state.w33;
    	// w164 is finished before the next line, because that line reuses w137 (here the XOR
    	// partner) for w96 & ~w41.
    	this.state.w164 = this.state.w164 & ~ this.state.w96;
    	this.state.w164 = this.state.w137 ^ this.state.w164;
    	// With w41, w57 and w3, w96 feeds a second network. Its terms land in w13, w126, w153,
    	// w163, w155, w150, w106, w139, w72, w100, w74, w99, w138, w144 and w127. Several of them
    	// stay in place until w49 is known, and are then combined with w49 and, on some branches,
    	// w134.
    	this.state.w137 = this.state.w96 & ~ this.state.w41;
    	this.state.w139 = this.state.w57 & this.state.w137;
    	this.state.w137 = this.state.w137 ^ this.state.w57;
    	this.state.w13 = this.state.w137 ^ this.state.w13;
    	this.state.w158 = this.state.w158 | this.state.w96;
    	this.state.w137 = this.state.w41 | this.state.w96;
    	this.state.w126 = this.state.w57 & ~ this.state.w137;
    	this.state.w126 = this.state.w96 ^ this.state.w126;
    	this.state.w126 = this.state.w126 & this.state.w3;
    	this.state.w163 = this.state.w57 & this.state.w137;
    	this.state.w147 = this.state.w57 & ~ this.state.w137;
    	this.state.w153 = this.state.w3 & ~ this.state.w147;
    	this.state.w153 = this.state.w128 ^ this.state.w153;
    	// (w41 | w96) & ~w96 reduces to w41 & ~w96, so w128 holds the lanes where w41 is 1 and w96
    	// is 0.
    	this.state.w128 = this.state.w137 & ~ this.state.w96;
    	this.state.w144 = this.state.w137 ^ this.state.w57;
    	this.state.w74 = this.state.w3 | this.state.w144;
    	this.state.w131 = this.state.w137 ^ this.state.w131;
    	this.state.w126 = this.state.w131 ^ this.state.w126;
    	this.state.w131 = this.state.w96 & this.state.w41;
    	this.state.w99 = this.state.w3 | this.state.w131;
    	// w100 becomes the three-way XOR w131 ^ w57 ^ w3 with w131 = w96 & w41. Each lane is the
    	// parity of those three bits, for example 1 ^ 1 ^ 0 = 0.
    	this.state.w100 = this.state.w131 ^ this.state.w57;
    	this.state.w100 = this.state.w100 ^ this.state.w3;
    	this.state.w138 = this.state.w96 & ~ this.state.w131;
    	this.state.w139 = this.state.w138 ^ this.state.w139;
    	this.state.w72 = this.state.w138 ^ this.state.w72;
    	this.state.w72 = this.state.w3 | this.state.w72;
    	this.state.w72 = this.state.w57 ^ this.state.w72;
    	this.state.w150 = this.state.w138 ^ this.state.w150;
    	this.state.w138 = this.state.w3 & ~ this.state.w150;
    	this.state.w106 = this.state.w41 ^ this.state.w96;
    	this.state.w163 = this.state.w106 ^ this.state.w163;
    	this.state.w163 = this.state.w3 | this.state.w163;
    	this.state.w155 = this.state.w57 & this.state.w106;
    	this.state.w155 = this.state.w131 ^ this.state.w155;
    	this.state.w155 = this.state.w155 & ~ this.state.w3;
    	this.state.w155 = this.state.w150 ^ this.state.w155;
    	this.state.w150 = this.state.w57 & this.state.w106;
    	this.state.w150 = this.state.w128 ^ this.state.w150;
    	this.state.w150 = this.state.w3 & ~ this.state.w150;
    	this.state.w106 = this.state.w57 & ~ this.state.w106;
    	this.state.w106 = this.state.w137 ^ this.state.w106;
    	this.state.w106 = this.state.w3 | this.state.w106;
    	this.state.w106 = this.state.w147 ^ this.state.w106;
    	// w79 takes w96 by XOR. Its new value is read only by the next two lines, into w163 and
    	// w127, before w79 is overwritten in the w4 network.
    	this.state.w79 = this.state.w96 ^ this.state.w79;
    	this.state.w163 = this.state.w79 ^ this.state.w163;
    	this.state.w127 = this.state.w79 ^ this.state.w127;
    	// The w124 finish must read w66 before the next line reuses w66. The finishes pair up as
    	// follows: w124 and w86 take OR with w96; w18, w64 and w111 take AND-NOT with w96; and
    	// each is then XORed with its partner (w66, w97, w151, w116 or w143).
    	this.state.w124 = this.state.w96 | this.state.w124;
    	this.state.w124 = this.state.w66 ^ this.state.w124;
    	this.state.w66 = this.state.w3 & ~ this.state.w96;
    	this.state.w66 = this.state.w139 ^ this.state.w66;
    	this.state.w18 = this.state.w18 & ~ this.state.w96;
    	this.state.w18 = this.state.w97 ^ this.state.w18;
    	this.state.w64 = this.state.w64 & ~ this.state.w96;
    	this.state.w64 = this.state.w151 ^ this.state.w64;
    	this.state.w151 = this.state.w57 & ~ this.state.w96;
    	this.state.w151 = this.state.w96 ^ this.state.w151;
    	this.state.w150 = this.state.w151 ^ this.state.w150;
    	this.state.w151 = this.state.w3 | this.state.w151;
    	this.state.w111 = this.state.w111 & ~ this.state.w96;
    	this.state.w111 = this.state.w116 ^ this.state.w111;
    	this.state.w86 = this.state.w96 | this.state.w86;
    	this.state.w86 = this.state.w143 ^ this.state.w86;
    	// w30 and w38 drive more selections here, using entry values of w75 and w108 and the entry
    	// value of w160. w71 absorbs one intermediate term by XOR, and w59 is rebuilt from its
    	// entry value and forced to 1 where w6 is 1.
    	this.state.w143 = this.state.w75 & ~ this.state.w30;
    	this.state.w143 = this.state.w59 ^ this.state.w143;
    	this.state.w59 = this.state.w143 & this.state.w38;
    	this.state.w71 = this.state.w143 ^ this.state.w71;
    	this.state.w143 = this.state.w108 & ~ this.state.w30;
    	this.state.w143 = this.state.w160 ^ this.state.w143;
    	this.state.w59 = this.state.w143 ^ this.state.w59;
    	this.state.w59 = this.state.w6 | this.state.w59;
    	this.state.w75 = this.state.w75 & ~ this.state.w30;
    	this.state.w75 = this.state.w108 ^ this.state.w75;
    	this.state.w75 = this.state.w75 & this.state.w38;
    	// w160 is recycled as w30 ^ w62 and is XORed into w162 (w97 | w54 from above), into w141
    	// and into w87. Through w87, the same term reaches w114.
    	this.state.w160 = this.state.w30 ^ this.state.w62;
    	this.state.w162 = this.state.w160 ^ this.state.w162;
    	this.state.w141 = this.state.w162 ^ this.state.w141;
    	this.state.w87 = this.state.w160 ^ this.state.w87;
    	this.state.w114 = this.state.w87 ^ this.state.w114;
    	// w46 & ~w114 keeps the lanes where w46 is 1 and w114 is 0. The result is XORed with w67
    	// and accumulated into w11. w11 is written only here, and its new value is read only by
    	// the w160 step near the end.
    	this.state.w114 = this.state.w46 & ~ this.state.w114;
    	this.state.w114 = this.state.w67 ^ this.state.w114;
    	this.state.w11 = this.state.w114 ^ this.state.w11;
    	// w30 | w60 is formed here into w114 and again into w75 just below. The two copies are
    	// XORed with different entry words (w92 and w22) before being masked and merged.
    	this.state.w114 = this.state.w30 | this.state.w60;
    	this.state.w114 = this.state.w92 ^ this.state.w114;
    	this.state.w69 = this.state.w114 ^ this.state.w69;
    	this.state.w75 = this.state.w114 ^ this.state.w75;
    	this.state.w59 = this.state.w75 ^ this.state.w59;
    	this.state.w75 = this.state.w30 | this.state.w60;
    	this.state.w75 = this.state.w22 ^ this.state.w75;
    	this.state.w75 = this.state.w75 & ~ this.state.w38;
    	this.state.w75 = this.state.w6 | this.state.w75;
    	this.state.w75 = this.state.w69 ^ this.state.w75;
    	this.state.w75 = this.state.w14 & ~ this.state.w75;
    	this.state.w69 = this.state.w30 | this.state.w108;
    	this.state.w69 = this.state.w38 & this.state.w69;
    	this.state.w69 = this.state.w143 ^ this.state.w69;
    	this.state.w94 = this.state.w69 ^ this.state.w94;
    	this.state.w78 = this.state.w94 ^ this.state.w78;
    	// w29 is written only here. Its first use is w78 = w45 ^ w29, which stays unchanged until
    	// the w53 network reads it. From here, w29 and w45 are the inputs of the following steps.
    	this.state.w29 = this.state.w78 ^ this.state.w29;
    	this.state.w78 = this.state.w45 ^ this.state.w29;
    	this.state.w95 = this.state.w29 | this.state.w95;
    	this.state.w95 = this.state.w73 ^ this.state.w95;
    	// Both lines read the same w95 (call it P), so their order matters. After the XORs with
    	// w113, in lanes where w121 is 0, w73 gets w113 ^ P and w95 gets w113. In lanes where w121
    	// is 1, w73 gets w113 and w95 gets w113 ^ ~P.
    	this.state.w73 = this.state.w95 & ~ this.state.w121;
    	this.state.w95 = this.state.w121 & ~ this.state.w95;
    	this.state.w113 = this.state.w113 & ~ this.state.w29;
    	this.state.w113 = this.state.w110 ^ this.state.w113;
    	this.state.w73 = this.state.w113 ^ this.state.w73;
    	// w34 is updated here. Its entry value was used only at the start of the method, and all
    	// reads from the w26 forms onward see this new value.
    	this.state.w34 = this.state.w73 ^ this.state.w34;
    	this.state.w95 = this.state.w113 ^ this.state.w95;
    	this.state.w149 = this.state.w95 ^ this.state.w149;
    	// The same split is repeated with P = w85 ^ (w145 & ~w29), both from their entry values.
    	// w121 divides P between w85 and w145, and both are then XORed with w107 (w120 ^ (w29 |
    	// w107)) and accumulated into w62 and w52.
    	this.state.w145 = this.state.w145 & ~ this.state.w29;
    	this.state.w145 = this.state.w85 ^ this.state.w145;
    	this.state.w85 = this.state.w145 & ~ this.state.w121;
    	this.state.w145 = this.state.w121 & ~ this.state.w145;
    	// This stretch leaves products of w45 and w29 for the w53 network: w95 = w45 & ~w29, w110
    	// = w45 & w29, w94 = w29 & ~w110 (equal to w29 & ~w45), w143 = (w29 | w45) & ~w29 (equal
    	// to w45 & ~w29) and w145 = w29 & ~w45. Copies of w95 & ~w37 are also kept in w113 and
    	// w73.
    	this.state.w95 = this.state.w45 & ~ this.state.w29;
    	this.state.w113 = this.state.w95 & ~ this.state.w37;
    	this.state.w73 = this.state.w95 & ~ this.state.w37;
    	this.state.w110 = this.state.w45 & this.state.w29;
    	this.state.w94 = this.state.w29 & ~ this.state.w110;
    	this.state.w69 = this.state.w37 | this.state.w94;
    	this.state.w143 = this.state.w29 | this.state.w45;
    	this.state.w143 = this.state.w143 & ~ this.state.w29;
    	this.state.w107 = this.state.w29 | this.state.w107;
    	this.state.w107 = this.state.w120 ^ this.state.w107;
    	this.state.w85 = this.state.w107 ^ this.state.w85;
    	this.state.w62 = this.state.w85 ^ this.state.w62;
    	this.state.w145 = this.state.w107 ^ this.state.w145;
    	this.state.w52 = this.state.w145 ^ this.state.w52;
    	this.state.w145 = this.state.w29 & ~ this.state.w45;
    	// w122 and w68 are built from their entry values. Because w46 gates the w152 side, in
    	// lanes where w46 is 0 w68 reduces to w141 and w61 absorbs just w141.
    	this.state.w122 = this.state.w30 ^ this.state.w122;
    	this.state.w68 = this.state.w122 ^ this.state.w68;
    	this.state.w68 = this.state.w68 & ~ this.state.w38;
    	this.state.w68 = this.state.w152 ^ this.state.w68;
    	this.state.w68 = this.state.w46 & this.state.w68;
    	this.state.w68 = this.state.w141 ^ this.state.w68;
    	this.state.w61 = this.state.w68 ^ this.state.w61;
    	// w61, now final, is combined with w15, w31, w23, w7 and w39. The outputs accumulate into
    	// w136, w50, w122, w54 and w32. w15 & w61 and w15 & ~w61 are each recomputed several times
    	// into different fields, which are then combined differently.
    	this.state.w68 = this.state.w31 | this.state.w61;
    	this.state.w141 = this.state.w15 & ~ this.state.w61;
    	this.state.w152 = this.state.w15 & ~ this.state.w61;
    	this.state.w122 = this.state.w15 & this.state.w61;
    	this.state.w122 = this.state.w31 & ~ this.state.w122;
    	this.state.w133 = this.state.w61 ^ this.state.w133;
    	this.state.w107 = this.state.w61 & ~ this.state.w23;
    	this.state.w85 = this.state.w15 & this.state.w107;
    	this.state.w120 = this.state.w61 & ~ this.state.w107;
    	this.state.w114 = this.state.w31 & ~ this.state.w120;
    	this.state.w92 = this.state.w15 & ~ this.state.w107;
    	this.state.w92 = this.state.w107 ^ this.state.w92;
    	this.state.w67 = this.state.w61 & this.state.w23;
    	this.state.w87 = this.state.w67 ^ this.state.w15;
    	this.state.w68 = this.state.w87 ^ this.state.w68;
    	this.state.w87 = this.state.w87 & this.state.w31;
    	this.state.w160 = this.state.w15 & this.state.w61;
    	this.state.w162 = this.state.w15 & ~ this.state.w61;
    	this.state.w162 = this.state.w162 & this.state.w31;
    	this.state.w162 = this.state.w140 ^ this.state.w162;
    	this.state.w162 = this.state.w7 & ~ this.state.w162;
    	this.state.w140 = this.state.w15 & ~ this.state.w61;
    	this.state.w140 = this.state.w107 ^ this.state.w140;
    	this.state.w107 = this.state.w15 & this.state.w61;
    	this.state.w107 = this.state.w67 ^ this.state.w107;
    	this.state.w116 = this.state.w107 & this.state.w31;
    	this.state.w97 = this.state.w107 & ~ this.state.w31;
    	this.state.w97 = this.state.w107 ^ this.state.w97;
    	this.state.w97 = this.state.w7 & this.state.w97;
    	// w97 is forced to 1 wherever w39 is 1. It waits until the w139 term is finished and is
    	// then XORed with it into w32, which is written only there.
    	this.state.w97 = this.state.w39 | this.state.w97;
    	this.state.w107 = this.state.w15 & this.state.w61;
    	this.state.w139 = this.state.w15 & ~ this.state.w61;
    	this.state.w139 = this.state.w67 ^ this.state.w139;
    	this.state.w139 = this.state.w139 & this.state.w31;
    	this.state.w139 = this.state.w133 ^ this.state.w139;
    	this.state.w139 = this.state.w7 & this.state.w139;
    	this.state.w133 = this.state.w23 ^ this.state.w61;
    	this.state.w107 = this.state.w133 ^ this.state.w107;
    	this.state.w107 = this.state.w107 & ~ this.state.w31;
    	this.state.w107 = this.state.w140 ^ this.state.w107;
    	this.state.w67 = this.state.w15 & ~ this.state.w133;
    	this.state.w67 = this.state.w67 & this.state.w31;
    	this.state.w141 = this.state.w133 ^ this.state.w141;
    	this.state.w116 = this.state.w141 ^ this.state.w116;
    	this.state.w116 = this.state.w7 & this.state.w116;
    	this.state.w116 = this.state.w68 ^ this.state.w116;
    	this.state.w87 = this.state.w133 ^ this.state.w87;
    	this.state.w136 = this.state.w87 ^ this.state.w136;
    	// w87 now gets w61 & ~w110, where w110 is still w45 & w29. This value is held until the
    	// w53 network XORs the w95 term into it.
    	this.state.w87 = this.state.w61 & ~ this.state.w110;
    	this.state.w133 = this.state.w23 & ~ this.state.w61;
    	this.state.w68 = this.state.w31 & ~ this.state.w133;
    	this.state.w68 = this.state.w140 ^ this.state.w68;
    	this.state.w68 = this.state.w7 & this.state.w68;
    	this.state.w152 = this.state.w133 ^ this.state.w152;
    	this.state.w140 = this.state.w31 & ~ this.state.w152;
    	this.state.w140 = this.state.w120 ^ this.state.w140;
    	this.state.w68 = this.state.w140 ^ this.state.w68;
    	// In lanes where w39 is 1 the w68 side is cleared, so w50 absorbs only w116 there. w50 is
    	// written only here, and later reads pair it with w26 and w4.
    	this.state.w68 = this.state.w68 & ~ this.state.w39;
    	this.state.w68 = this.state.w116 ^ this.state.w68;
    	this.state.w50 = this.state.w68 ^ this.state.w50;
    	this.state.w152 = this.state.w31 & ~ this.state.w152;
    	this.state.w152 = this.state.w92 ^ this.state.w152;
    	this.state.w162 = this.state.w152 ^ this.state.w162;
    	this.state.w152 = this.state.w133 | this.state.w61;
    	this.state.w160 = this.state.w152 ^ this.state.w160;
    	this.state.w122 = this.state.w160 ^ this.state.w122;
    	this.state.w122 = this.state.w7 & this.state.w122;
    	this.state.w122 = this.state.w114 ^ this.state.w122;
    	this.state.w122 = this.state.w122 | this.state.w39;
    	this.state.w122 = this.state.w136 ^ this.state.w122;
    	this.state.w122 = this.state.w122 ^ this.state.w28;
    	this.state.w85 = this.state.w152 ^ this.state.w85;
    	this.state.w67 = this.state.w85 ^ this.state.w67;
    	this.state.w139 = this.state.w67 ^ this.state.w139;
    	this.state.w139 = this.state.w139 & ~ this.state.w39;
    	this.state.w139 = this.state.w162 ^ this.state.w139;
    	// w54 changes here. Its earlier reads in the w30 network saw the entry value, and the w0
    	// products further down see this new one.
    	this.state.w54 = this.state.w139 ^ this.state.w54;
    	this.state.w139 = this.state.w15 & this.state.w133;
    	// w133 ^ (w15 & w133) keeps the bits of w133 where w15 is 0, so w139 becomes w133 & ~w15
    	// before the w7 gate.
    	this.state.w139 = this.state.w133 ^ this.state.w139;
    	this.state.w139 = this.state.w7 & ~ this.state.w139;
    	this.state.w139 = this.state.w107 ^ this.state.w139;
    	this.state.w97 = this.state.w139 ^ this.state.w97;
    	this.state.w32 = this.state.w97 ^ this.state.w32;
    	// w108 keeps its entry value until here. It is rebuilt from w60 and w30, kept only in
    	// lanes where w38 is 1, forced to 1 where w6 is 1, XORed with w71 (updated above) and with
    	// the w14-gated w75 term, and then accumulated into w55.
    	this.state.w108 = this.state.w108 & ~ this.state.w30;
    	this.state.w108 = this.state.w60 ^ this.state.w108;
    	this.state.w108 = this.state.w108 & this.state.w38;
    	this.state.w108 = this.state.w6 | this.state.w108;
    	this.state.w108 = this.state.w71 ^ this.state.w108;
    	this.state.w75 = this.state.w108 ^ this.state.w75;
    	this.state.w55 = this.state.w75 ^ this.state.w55;
    	// The new w55 clears its set bits out of w48, and it builds w91 as w55 & ~w91 from the
    	// entry value of w91.
    	this.state.w48 = this.state.w48 & ~ this.state.w55;
    	this.state.w91 = this.state.w55 & ~ this.state.w91;
    	this.state.w75 = this.state.w30 | this.state.w60;
    	this.state.w75 = this.state.w38 & ~ this.state.w75;
    	// w65 here is the value set earlier, w6 | (w126 ^ w65). It takes the w38 term, is
    	// restricted to lanes where w14 is 1, and is XORed with w59 into w51.
    	this.state.w65 = this.state.w75 ^ this.state.w65;
    	this.state.w65 = this.state.w14 & this.state.w65;
    	this.state.w65 = this.state.w59 ^ this.state.w65;
    	this.state.w51 = this.state.w65 ^ this.state.w51;
    	this.state.w142 = this.state.w51 ^ this.state.w142;
    	// w51 with w5, w27 and w121 feeds a network whose results go to w142, w161, w76, w130,
    	// w59, w152, w136, w157, w65, w71, w97, w107, w133 and w108. Several of these stay pending
    	// until w35 is known, and are then ORed or AND-NOTed with w35 and XORed with a partner.
    	this.state.w65 = this.state.w5 | this.state.w51;
    	this.state.w59 = this.state.w27 | this.state.w65;
    	this.state.w59 = this.state.w121 | this.state.w59;
    	this.state.w65 = this.state.w27 | this.state.w65;
    	this.state.w75 = this.state.w51 & ~ this.state.w5;
    	this.state.w108 = this.state.w75 & ~ this.state.w27;
    	this.state.w71 = this.state.w75 & ~ this.state.w121;
    	this.state.w97 = this.state.w75 ^ this.state.w27;
    	this.state.w97 = this.state.w97 ^ this.state.w121;
    	// w51 & ~(w51 & ~w5) reduces to w51 & w5, the same value that is computed again into w162
    	// further down.
    	this.state.w139 = this.state.w51 & ~ this.state.w75;
    	this.state.w107 = this.state.w121 | this.state.w139;
    	this.state.w107 = this.state.w51 ^ this.state.w107;
    	this.state.w133 = this.state.w139 ^ this.state.w27;
    	this.state.w133 = this.state.w133 & ~ this.state.w121;
    	this.state.w133 = this.state.w157 ^ this.state.w133;
    	this.state.w65 = this.state.w139 ^ this.state.w65;
    	this.state.w65 = this.state.w65 & ~ this.state.w121;
    	this.state.w65 = this.state.w51 ^ this.state.w65;
    	this.state.w139 = this.state.w75 & ~ this.state.w27;
    	this.state.w157 = this.state.w27 | this.state.w75;
    	this.state.w76 = this.state.w157 ^ this.state.w76;
    	this.state.w157 = this.state.w51 & ~ this.state.w27;
    	this.state.w162 = this.state.w51 & this.state.w5;
    	this.state.w67 = this.state.w5 ^ this.state.w51;
    	this.state.w85 = this.state.w67 & ~ this.state.w27;
    	this.state.w85 = this.state.w162 ^ this.state.w85;
    	this.state.w161 = this.state.w85 ^ this.state.w161;
    	this.state.w85 = this.state.w67 & ~ this.state.w27;
    	this.state.w85 = this.state.w75 ^ this.state.w85;
    	this.state.w157 = this.state.w67 ^ this.state.w157;
    	this.state.w157 = this.state.w121 | this.state.w157;
    	this.state.w75 = this.state.w5 & ~ this.state.w51;
    	this.state.w162 = this.state.w27 | this.state.w75;
    	this.state.w162 = this.state.w67 ^ this.state.w162;
    	this.state.w157 = this.state.w162 ^ this.state.w157;
    	this.state.w162 = this.state.w27 | this.state.w75;
    	this.state.w162 = this.state.w5 ^ this.state.w162;
    	this.state.w152 = this.state.w121 | this.state.w162;
    	this.state.w71 = this.state.w162 ^ this.state.w71;
    	// w75 is now w5 & ~w51, so w75 | w51 equals w5 | w51. For example, w5 = 1010 and w51 =
    	// 0110 give 1000 | 0110 = 1110. Three AND-NOT copies of this with w27 follow, each taking
    	// a different partner.
    	this.state.w162 = this.state.w75 | this.state.w51;
    	this.state.w136 = this.state.w162 & ~ this.state.w27;
    	this.state.w130 = this.state.w136 ^ this.state.w130;
    	this.state.w59 = this.state.w136 ^ this.state.w59;
    	this.state.w136 = this.state.w162 & ~ this.state.w27;
    	this.state.w136 = this.state.w51 ^ this.state.w136;
    	this.state.w152 = this.state.w136 ^ this.state.w152;
    	this.state.w136 = this.state.w162 & ~ this.state.w27;
    	this.state.w136 = this.state.w67 ^ this.state.w136;
    	this.state.w136 = this.state.w121 | this.state.w136;
    	this.state.w139 = this.state.w162 ^ this.state.w139;
    	this.state.w136 = this.state.w139 ^ this.state.w136;
    	this.state.w139 = this.state.w75 & ~ this.state.w27;
    	this.state.w139 = this.state.w67 ^ this.state.w139;
    	this.state.w139 = this.state.w121 | this.state.w139;
    	this.state.w139 = this.state.w142 ^ this.state.w139;
    	this.state.w108 = this.state.w75 ^ this.state.w108;
    	this.state.w108 = this.state.w108 ^ this.state.w121;
    	// A separate chain starts from entry values of w17, w1, w25, w33, w80, w63, w103 and w12.
    	// Each AND-NOT keeps the bits of the left operand where the right one is 0, for example
    	// 1110 & ~0101 = 1010. Its result is folded into w12, which drives the next network.
    	this.state.w1 = this.state.w17 & ~ this.state.w1;
    	this.state.w25 = this.state.w1 & ~ this.state.w25;
    	this.state.w25 = this.state.w33 & ~ this.state.w25;
    	this.state.w80 = this.state.w25 ^ this.state.w80;
    	this.state.w80 = this.state.w80 | this.state.w63;
    	this.state.w80 = this.state.w103 ^ this.state.w80;
    	this.state.w12 = this.state.w80 ^ this.state.w12;
    	// w12 combines with entry values of w4, w101, w36, w20, w112, w146, w70, w98, w104, w129
    	// and w28. w36 is used as an OR or AND-NOT mask on several branches and w28 on three, and
    	// the results gather in w70, w80, w129, w77 and w146.
    	this.state.w80 = this.state.w12 & ~ this.state.w101;
    	this.state.w80 = this.state.w80 & ~ this.state.w36;
    	this.state.w103 = this.state.w12 & this.state.w4;
    	this.state.w103 = this.state.w20 ^ this.state.w103;
    	this.state.w25 = this.state.w4 ^ this.state.w12;
    	this.state.w33 = this.state.w12 & ~ this.state.w112;
    	this.state.w33 = this.state.w112 ^ this.state.w33;
    	this.state.w33 = this.state.w33 | this.state.w36;
    	this.state.w1 = this.state.w12 & this.state.w4;
    	this.state.w1 = this.state.w70 ^ this.state.w1;
    	this.state.w70 = this.state.w12 & ~ this.state.w146;
    	this.state.w70 = this.state.w112 ^ this.state.w70;
    	this.state.w17 = this.state.w70 | this.state.w36;
    	this.state.w17 = this.state.w25 ^ this.state.w17;
    	this.state.w70 = this.state.w70 | this.state.w36;
    	this.state.w70 = this.state.w1 ^ this.state.w70;
    	this.state.w70 = this.state.w28 | this.state.w70;
    	this.state.w1 = this.state.w12 & ~ this.state.w20;
    	this.state.w1 = this.state.w98 ^ this.state.w1;
    	this.state.w33 = this.state.w1 ^ this.state.w33;
    	this.state.w104 = this.state.w12 & this.state.w104;
    	this.state.w104 = this.state.w36 | this.state.w104;
    	this.state.w1 = this.state.w12 & ~ this.state.w4;
    	this.state.w1 = this.state.w146 ^ this.state.w1;
    	this.state.w104 = this.state.w1 ^ this.state.w104;
    	this.state.w70 = this.state.w104 ^ this.state.w70;
    	this.state.w129 = this.state.w12 & ~ this.state.w129;
    	this.state.w129 = this.state.w101 ^ this.state.w129;
    	this.state.w80 = this.state.w129 ^ this.state.w80;
    	this.state.w129 = this.state.w12 & ~ this.state.w146;
    	this.state.w129 = this.state.w129 & ~ this.state.w36;
    	this.state.w129 = this.state.w103 ^ this.state.w129;
    	this.state.w129 = this.state.w129 & ~ this.state.w28;
    	this.state.w129 = this.state.w17 ^ this.state.w129;
    	this.state.w146 = this.state.w12 & this.state.w146;
    	this.state.w146 = this.state.w112 ^ this.state.w146;
    	this.state.w77 = this.state.w146 ^ this.state.w77;
    	this.state.w77 = this.state.w28 | this.state.w77;
    	this.state.w77 = this.state.w33 ^ this.state.w77;
    	// w58 splits two pairs between outputs. Here w63 absorbs w70 ^ (w58 & ~w77), and later w53
    	// absorbs the mirror image w70 ^ (w77 & ~w58). The same scheme with w88 and w129 feeds w49
    	// and w35. Every one of these reads sees w58's entry value, because w58 is first assigned
    	// in the last of them.
    	this.state.w33 = this.state.w58 & ~ this.state.w77;
    	this.state.w33 = this.state.w70 ^ this.state.w33;
    	this.state.w63 = this.state.w33 ^ this.state.w63;
    	// w63, now final, is combined with w31, w39, w55 and w47, with w89 masks at the end. The
    	// results accumulate into w8, w60 and w10, and they also finish the w9-block terms into
    	// w12, w30, w26 and w40.
    	this.state.w33 = this.state.w31 & ~ this.state.w63;
    	this.state.w112 = this.state.w39 & ~ this.state.w33;
    	this.state.w17 = this.state.w33 ^ this.state.w39;
    	this.state.w17 = this.state.w17 & ~ this.state.w55;
    	this.state.w103 = this.state.w39 & this.state.w33;
    	this.state.w103 = this.state.w103 & ~ this.state.w55;
    	this.state.w103 = this.state.w33 ^ this.state.w103;
    	this.state.w101 = this.state.w31 & ~ this.state.w33;
    	this.state.w104 = this.state.w39 & ~ this.state.w101;
    	this.state.w104 = this.state.w101 ^ this.state.w104;
    	this.state.w101 = this.state.w39 & ~ this.state.w101;
    	this.state.w101 = this.state.w55 | this.state.w101;
    	this.state.w1 = this.state.w39 & ~ this.state.w33;
    	this.state.w98 = this.state.w63 ^ this.state.w31;
    	this.state.w25 = this.state.w39 & this.state.w98;
    	this.state.w25 = this.state.w33 ^ this.state.w25;
    	this.state.w142 = this.state.w39 & this.state.w98;
    	this.state.w67 = this.state.w98 ^ this.state.w39;
    	this.state.w67 = this.state.w67 & ~ this.state.w55;
    	this.state.w112 = this.state.w98 ^ this.state.w112;
    	this.state.w101 = this.state.w112 ^ this.state.w101;
    	this.state.w98 = this.state.w39 & ~ this.state.w98;
    	this.state.w98 = this.state.w33 ^ this.state.w98;
    	// w48, already trimmed by w55, absorbs this term and is then reduced to w47 & ~w48. It is
    	// later XORed with w17 and fed into w124.
    	this.state.w48 = this.state.w98 ^ this.state.w48;
    	this.state.w48 = this.state.w47 & ~ this.state.w48;
    	this.state.w98 = this.state.w63 & this.state.w31;
    	this.state.w98 = this.state.w39 & this.state.w98;
    	this.state.w98 = this.state.w31 ^ this.state.w98;
    	this.state.w98 = this.state.w55 | this.state.w98;
    	this.state.w33 = this.state.w39 & ~ this.state.w63;
    	this.state.w98 = this.state.w33 ^ this.state.w98;
    	// Two w9-block terms are finished with w63: w124 = w64 ^ (w63 & ~w124) goes into w12, and
    	// w164 = w86 ^ (w164 & ~w63) goes into w30. Every later read of w30 sees this new value.
    	this.state.w124 = this.state.w63 & ~ this.state.w124;
    	this.state.w124 = this.state.w64 ^ this.state.w124;
    	this.state.w12 = this.state.w124 ^ this.state.w12;
    	this.state.w164 = this.state.w164 & ~ this.state.w63;
    	this.state.w164 = this.state.w86 ^ this.state.w164;
    	this.state.w30 = this.state.w164 ^ this.state.w30;
    	this.state.w164 = this.state.w63 | this.state.w31;
    	this.state.w118 = this.state.w164 ^ this.state.w118;
    	this.state.w124 = this.state.w55 & ~ this.state.w118;
    	this.state.w124 = this.state.w104 ^ this.state.w124;
    	this.state.w124 = this.state.w47 & ~ this.state.w124;
    	this.state.w118 = this.state.w55 | this.state.w118;
    	this.state.w64 = this.state.w55 & ~ this.state.w164;
    	this.state.w64 = this.state.w112 ^ this.state.w64;
    	this.state.w64 = this.state.w47 & this.state.w64;
    	this.state.w112 = this.state.w39 & this.state.w63;
    	this.state.w111 = this.state.w63 & ~ this.state.w111;
    	this.state.w111 = this.state.w86 ^ this.state.w111;
    	this.state.w26 = this.state.w111 ^ this.state.w26;
    	// From w26 (written only just above) and the updated w34, the following forms are
    	// prepared: w86 = w34 ^ w26, w33 = w34 & w26, w162 = w34 & ~w26, w160 = w26 & ~w34, w92 =
    	// w26 | w34, and w114 = w26 | w162, which equals w26 | w34. They wait for w2 and w105.
    	this.state.w111 = this.state.w50 & this.state.w26;
    	this.state.w86 = this.state.w34 ^ this.state.w26;
    	this.state.w33 = this.state.w34 & this.state.w26;
    	this.state.w162 = this.state.w34 & ~ this.state.w26;
    	this.state.w114 = this.state.w26 | this.state.w162;
    	this.state.w160 = this.state.w26 & ~ this.state.w34;
    	this.state.w92 = this.state.w26 | this.state.w34;
    	this.state.w68 = this.state.w39 & ~ this.state.w63;
    	// w63 ^ (w39 & ~w63) equals w63 | w39, because the AND term only adds bits outside w63.
    	this.state.w68 = this.state.w63 ^ this.state.w68;
    	this.state.w116 = this.state.w68 & ~ this.state.w55;
    	this.state.w158 = this.state.w63 & this.state.w158;
    	this.state.w158 = this.state.w18 ^ this.state.w158;
    	this.state.w40 = this.state.w158 ^ this.state.w40;
    	this.state.w123 = this.state.w63 ^ this.state.w123;
    	this.state.w91 = this.state.w123 ^ this.state.w91;
    	this.state.w67 = this.state.w123 ^ this.state.w67;
    	this.state.w67 = this.state.w47 & this.state.w67;
    	this.state.w67 = this.state.w91 ^ this.state.w67;
    	this.state.w91 = this.state.w63 & ~ this.state.w31;
    	this.state.w142 = this.state.w91 ^ this.state.w142;
    	this.state.w17 = this.state.w142 ^ this.state.w17;
    	this.state.w48 = this.state.w17 ^ this.state.w48;
    	this.state.w125 = this.state.w91 ^ this.state.w125;
    	this.state.w125 = this.state.w125 & ~ this.state.w55;
    	this.state.w125 = this.state.w25 ^ this.state.w125;
    	this.state.w125 = this.state.w47 & this.state.w125;
    	this.state.w125 = this.state.w103 ^ this.state.w125;
    	// w125 is forced to 1 wherever w89 is 1 before the w112 XOR, so in those lanes w8 flips by
    	// ~w112.
    	this.state.w125 = this.state.w89 | this.state.w125;
    	this.state.w112 = this.state.w91 ^ this.state.w112;
    	this.state.w112 = this.state.w47 & ~ this.state.w112;
    	this.state.w112 = this.state.w101 ^ this.state.w112;
    	this.state.w125 = this.state.w112 ^ this.state.w125;
    	this.state.w8 = this.state.w125 ^ this.state.w8;
    	this.state.w125 = this.state.w39 & this.state.w91;
    	// w91 ^ (w39 & w91) removes the bits of w91 where w39 is 1, leaving w91 & ~w39.
    	this.state.w125 = this.state.w91 ^ this.state.w125;
    	this.state.w125 = this.state.w125 & ~ this.state.w55;
    	this.state.w125 = this.state.w164 ^ this.state.w125;
    	this.state.w124 = this.state.w125 ^ this.state.w124;
    	this.state.w124 = this.state.w124 & ~ this.state.w89;
    	this.state.w124 = this.state.w48 ^ this.state.w124;
    	this.state.w124 = this.state.w124 ^ this.state.w58;
    	this.state.w1 = this.state.w91 ^ this.state.w1;
    	this.state.w116 = this.state.w1 ^ this.state.w116;
    	this.state.w64 = this.state.w116 ^ this.state.w64;
    	// w91 is w63 & ~w31 at this point, so w31 | w91 equals w31 | w63, the same value held in
    	// w164.
    	this.state.w91 = this.state.w31 | this.state.w91;
    	this.state.w116 = this.state.w91 ^ this.state.w39;
    	this.state.w116 = this.state.w116 & ~ this.state.w55;
    	this.state.w116 = this.state.w68 ^ this.state.w116;
    	this.state.w116 = this.state.w47 & ~ this.state.w116;
    	this.state.w116 = this.state.w98 ^ this.state.w116;
    	this.state.w116 = this.state.w89 | this.state.w116;
    	this.state.w116 = this.state.w67 ^ this.state.w116;
    	// w60 changes only here. Reads before this point saw its entry value, and every later read
    	// sees the new one.
    	this.state.w60 = this.state.w116 ^ this.state.w60;
    	this.state.w116 = this.state.w30 | this.state.w60;
    	// (w30 | w60) ^ w60 leaves the bits of w30 outside w60, that is w30 & ~w60. For w30 = 1100
    	// and w60 = 1010, the OR is 1110 and the XOR is 0100. w60 & ~w30 is then formed three
    	// times, and the w68 and w48 copies are later combined with w22.
    	this.state.w116 = this.state.w60 ^ this.state.w116;
    	this.state.w67 = this.state.w60 & ~ this.state.w30;
    	this.state.w98 = this.state.w60 & ~ this.state.w122;
    	this.state.w68 = this.state.w60 & ~ this.state.w30;
    	this.state.w1 = this.state.w30 | this.state.w60;
    	this.state.w48 = this.state.w60 & ~ this.state.w30;
    	// w91 (now w31 | w63) is reduced to its w39 lanes and XORed with w164. It is used twice:
    	// in w118 after w47 masking, and, forced to 1 where w55 is 1, with the w104 term. The
    	// combined w118 is cleared where w89 is 1, XORed with w64 and accumulated into w10.
    	this.state.w91 = this.state.w39 & this.state.w91;
    	this.state.w91 = this.state.w164 ^ this.state.w91;
    	this.state.w118 = this.state.w91 ^ this.state.w118;
    	this.state.w118 = this.state.w47 & this.state.w118;
    	this.state.w91 = this.state.w55 | this.state.w91;
    	this.state.w91 = this.state.w104 ^ this.state.w91;
    	this.state.w118 = this.state.w91 ^ this.state.w118;
    	this.state.w118 = this.state.w118 & ~ this.state.w89;
    	this.state.w118 = this.state.w64 ^ this.state.w118;
    	this.state.w10 = this.state.w118 ^ this.state.w10;
    	this.state.w77 = this.state.w77 & ~ this.state.w58;
    	this.state.w77 = this.state.w70 ^ this.state.w77;
    	this.state.w53 = this.state.w77 ^ this.state.w53;
    	// w53, written only just above, is combined with w29, w45, w37, w61 and w7, using the
    	// w45/w29 products left earlier. Many branches are masked by ~w37 or by w61, and the
    	// results collect in w2, w4, w16 and w22.
    	this.state.w77 = this.state.w29 ^ this.state.w53;
    	this.state.w77 = this.state.w77 & ~ this.state.w37;
    	this.state.w70 = this.state.w53 & this.state.w110;
    	this.state.w70 = this.state.w70 & ~ this.state.w37;
    	this.state.w118 = this.state.w53 & this.state.w145;
    	this.state.w118 = this.state.w78 ^ this.state.w118;
    	this.state.w118 = this.state.w118 & ~ this.state.w37;
    	this.state.w64 = this.state.w53 & this.state.w78;
    	this.state.w64 = this.state.w78 ^ this.state.w64;
    	this.state.w91 = this.state.w53 & ~ this.state.w29;
    	this.state.w91 = this.state.w91 & this.state.w37;
    	this.state.w104 = this.state.w53 & ~ this.state.w45;
    	this.state.w113 = this.state.w104 ^ this.state.w113;
    	this.state.w113 = this.state.w61 & this.state.w113;
    	this.state.w104 = this.state.w53 & ~ this.state.w45;
    	this.state.w104 = this.state.w94 ^ this.state.w104;
    	this.state.w118 = this.state.w104 ^ this.state.w118;
    	this.state.w113 = this.state.w118 ^ this.state.w113;
    	// Forcing w113 to 1 where w7 is 1 means that in those lanes w2 absorbs ~w104 instead of
    	// w104 ^ w113.
    	this.state.w113 = this.state.w113 | this.state.w7;
    	this.state.w118 = this.state.w95 ^ this.state.w53;
    	this.state.w118 = this.state.w118 ^ this.state.w37;
    	this.state.w104 = this.state.w53 & ~ this.state.w29;
    	this.state.w104 = this.state.w29 ^ this.state.w104;
    	this.state.w164 = this.state.w104 & ~ this.state.w37;
    	this.state.w164 = this.state.w78 ^ this.state.w164;
    	this.state.w104 = this.state.w37 | this.state.w104;
    	this.state.w104 = this.state.w53 ^ this.state.w104;
    	this.state.w104 = this.state.w61 & this.state.w104;
    	this.state.w104 = this.state.w164 ^ this.state.w104;
    	this.state.w113 = this.state.w104 ^ this.state.w113;
    	// w2 was read only at the start with its entry value, and this is its single update. The
    	// following lines pair it with w149 (updated earlier), w10, w86, w160 and w162.
    	this.state.w2 = this.state.w113 ^ this.state.w2;
    	this.state.w113 = this.state.w2 & ~ this.state.w149;
    	this.state.w104 = this.state.w2 & ~ this.state.w149;
    	this.state.w164 = this.state.w162 & this.state.w2;
    	this.state.w164 = this.state.w10 | this.state.w164;
    	this.state.w125 = this.state.w2 & ~ this.state.w149;
    	// w2 ^ (w2 & ~w149) keeps the bits of w2 where w149 is 1, so w125 becomes w2 & w149.
    	this.state.w125 = this.state.w2 ^ this.state.w125;
    	this.state.w112 = this.state.w86 & ~ this.state.w2;
    	this.state.w101 = this.state.w2 & ~ this.state.w160;
    	this.state.w101 = this.state.w101 & ~ this.state.w10;
    	this.state.w103 = this.state.w53 & ~ this.state.w29;
    	this.state.w103 = this.state.w110 ^ this.state.w103;
    	this.state.w73 = this.state.w103 ^ this.state.w73;
    	this.state.w73 = this.state.w61 & this.state.w73;
    	this.state.w103 = this.state.w53 & this.state.w110;
    	this.state.w103 = this.state.w78 ^ this.state.w103;
    	this.state.w25 = this.state.w53 & this.state.w45;
    	this.state.w91 = this.state.w25 ^ this.state.w91;
    	this.state.w91 = this.state.w61 & this.state.w91;
    	this.state.w91 = this.state.w70 ^ this.state.w91;
    	this.state.w91 = this.state.w7 | this.state.w91;
    	this.state.w25 = this.state.w37 | this.state.w25;
    	this.state.w25 = this.state.w64 ^ this.state.w25;
    	this.state.w73 = this.state.w25 ^ this.state.w73;
    	this.state.w95 = this.state.w53 & this.state.w95;
    	this.state.w95 = this.state.w29 ^ this.state.w95;
    	this.state.w69 = this.state.w95 ^ this.state.w69;
    	this.state.w69 = this.state.w61 & ~ this.state.w69;
    	this.state.w145 = this.state.w145 ^ this.state.w53;
    	this.state.w95 = this.state.w53 & ~ this.state.w110;
    	this.state.w95 = this.state.w143 ^ this.state.w95;
    	this.state.w95 = this.state.w37 & ~ this.state.w95;
    	this.state.w95 = this.state.w103 ^ this.state.w95;
    	this.state.w87 = this.state.w95 ^ this.state.w87;
    	// w91 is forced to 1 where w7 is 1, then XORed with w87, which carries w61 & ~w110 plus
    	// the w95 term, and the sum goes into w4. w4 is written only here, and its entry value was
    	// used earlier in the w12 network.
    	this.state.w91 = this.state.w87 ^ this.state.w91;
    	this.state.w4 = this.state.w91 ^ this.state.w4;
    	// The new w4 is combined with w26 and w50 into w143 = w4 & ~w26, w140 = w26 ^ w4 and
    	// similar terms. Many products with w50 are recomputed into separate fields, such as the
    	// three copies of w50 & w143.
    	this.state.w91 = this.state.w12 & this.state.w4;
    	this.state.w87 = this.state.w4 & this.state.w26;
    	this.state.w95 = this.state.w50 & this.state.w87;
    	this.state.w111 = this.state.w87 ^ this.state.w111;
    	this.state.w143 = this.state.w4 & ~ this.state.w26;
    	// w4 & ~(w4 & ~w26) reduces to w4 & w26, the same value as w87 just above.
    	this.state.w25 = this.state.w4 & ~ this.state.w143;
    	this.state.w64 = this.state.w50 & ~ this.state.w25;
    	this.state.w70 = this.state.w50 & ~ this.state.w143;
    	this.state.w17 = this.state.w50 & this.state.w143;
    	this.state.w142 = this.state.w50 & this.state.w143;
    	this.state.w123 = this.state.w50 & this.state.w143;
    	this.state.w123 = this.state.w26 ^ this.state.w123;
    	this.state.w95 = this.state.w143 ^ this.state.w95;
    	this.state.w158 = this.state.w50 & this.state.w143;
    	this.state.w143 = this.state.w50 & ~ this.state.w143;
    	this.state.w143 = this.state.w26 ^ this.state.w143;
    	this.state.w18 = this.state.w50 & ~ this.state.w4;
    	// w4 ^ (w50 & ~w4) equals w4 | w50, for example 1100 ^ 0010 = 1110 when w50 = 1010.
    	this.state.w18 = this.state.w4 ^ this.state.w18;
    	this.state.w140 = this.state.w26 ^ this.state.w4;
    	this.state.w70 = this.state.w140 ^ this.state.w70;
    	this.state.w120 = this.state.w50 & ~ this.state.w140;
    	this.state.w120 = this.state.w87 ^ this.state.w120;
    	this.state.w87 = this.state.w50 & this.state.w140;
    	this.state.w87 = this.state.w25 ^ this.state.w87;
    	this.state.w25 = this.state.w26 | this.state.w4;
    	this.state.w158 = this.state.w25 ^ this.state.w158;
    	this.state.w64 = this.state.w25 ^ this.state.w64;
    	this.state.w141 = this.state.w50 & ~ this.state.w4;
    	this.state.w141 = this.state.w140 ^ this.state.w141;
    	this.state.w79 = this.state.w50 & ~ this.state.w4;
    	this.state.w79 = this.state.w25 ^ this.state.w79;
    	this.state.w25 = this.state.w26 & ~ this.state.w4;
    	this.state.w147 = this.state.w50 & this.state.w25;
    	this.state.w142 = this.state.w25 ^ this.state.w142;
    	// w25 is w26 & ~w4 here, so w25 | w4 equals w26 | w4.
    	this.state.w137 = this.state.w25 | this.state.w4;
    	this.state.w128 = this.state.w50 & this.state.w137;
    	this.state.w128 = this.state.w140 ^ this.state.w128;
    	this.state.w131 = this.state.w50 & this.state.w137;
    	this.state.w131 = this.state.w26 ^ this.state.w131;
    	this.state.w154 = this.state.w53 & ~ this.state.w94;
    	this.state.w154 = this.state.w78 ^ this.state.w154;
    	this.state.w154 = this.state.w37 | this.state.w154;
    	this.state.w154 = this.state.w103 ^ this.state.w154;
    	this.state.w69 = this.state.w154 ^ this.state.w69;
    	// In lanes where w7 is 1, the w154/w69 part is dropped, so w16 absorbs only w73 there. w16
    	// is written only here.
    	this.state.w69 = this.state.w69 & ~ this.state.w7;
    	this.state.w69 = this.state.w73 ^ this.state.w69;
    	this.state.w16 = this.state.w69 ^ this.state.w16;
    	this.state.w69 = this.state.w16 & ~ this.state.w32;
    	// w32 ^ (w16 & ~w32) equals w32 | w16. The next lines keep w16 & ~w32, w32 ^ w16 and w16 &
    	// w32 for the w0 products.
    	this.state.w69 = this.state.w32 ^ this.state.w69;
    	this.state.w73 = this.state.w16 & ~ this.state.w32;
    	this.state.w154 = this.state.w32 ^ this.state.w16;
    	this.state.w103 = this.state.w16 & this.state.w32;
    	this.state.w94 = this.state.w53 & ~ this.state.w94;
    	this.state.w94 = this.state.w110 ^ this.state.w94;
    	this.state.w77 = this.state.w94 ^ this.state.w77;
    	// w61 splits the w77 term: w94 takes w118 ^ (w61 & ~w77), and w77 keeps w61 & w77. After
    	// w77 is extended and cleared where w7 is 1, the XOR with w94 is accumulated into w22, so
    	// lanes where w7 is 1 receive only the w94 term.
    	this.state.w94 = this.state.w61 & ~ this.state.w77;
    	this.state.w94 = this.state.w118 ^ this.state.w94;
    	this.state.w77 = this.state.w61 & this.state.w77;
    	this.state.w118 = this.state.w45 ^ this.state.w53;
    	this.state.w118 = this.state.w118 & ~ this.state.w37;
    	this.state.w118 = this.state.w145 ^ this.state.w118;
    	this.state.w77 = this.state.w118 ^ this.state.w77;
    	this.state.w77 = this.state.w77 & ~ this.state.w7;
    	this.state.w77 = this.state.w94 ^ this.state.w77;
    	this.state.w22 = this.state.w77 ^ this.state.w22;
    	// w22 (written only above) joins w60 and w30. w77 = w60 | w22 and w118 = w22 & w60 seed
    	// the terms, and the pending w48 and w68 absorb w77 and w22 by XOR.
    	this.state.w77 = this.state.w60 | this.state.w22;
    	this.state.w48 = this.state.w77 ^ this.state.w48;
    	// w77 is w60 | w22 here, so clearing w60's bits leaves w22 & ~w60. For w60 = 1010 and w22
    	// = 0110, the result is 0100.
    	this.state.w94 = this.state.w77 & ~ this.state.w60;
    	this.state.w94 = this.state.w30 | this.state.w94;
    	this.state.w118 = this.state.w22 & this.state.w60;
    	this.state.w145 = this.state.w30 | this.state.w118;
    	this.state.w145 = this.state.w77 ^ this.state.w145;
    	this.state.w110 = this.state.w30 | this.state.w118;
    	this.state.w78 = this.state.w60 & ~ this.state.w118;
    	this.state.w132 = this.state.w78 ^ this.state.w30;
    	this.state.w68 = this.state.w22 ^ this.state.w68;
    	this.state.w82 = this.state.w22 ^ this.state.w60;
    	this.state.w81 = this.state.w30 | this.state.w82;
    	this.state.w81 = this.state.w118 ^ this.state.w81;
    	this.state.w102 = this.state.w82 & ~ this.state.w30;
    	this.state.w102 = this.state.w77 ^ this.state.w102;
    	this.state.w77 = this.state.w22 & ~ this.state.w60;
    	this.state.w110 = this.state.w77 ^ this.state.w110;
    	this.state.w56 = this.state.w77 & ~ this.state.w30;
    	this.state.w56 = this.state.w60 ^ this.state.w56;
    	this.state.w119 = this.state.w77 & ~ this.state.w30;
    	// This AND-NOT reads w77 after it was set to w22 & ~w60, the same operand used by the two
    	// copies into w56 and w119 just above. The result is then XORed with w82.
    	this.state.w77 = this.state.w77 & ~ this.state.w30;
    	this.state.w77 = this.state.w82 ^ this.state.w77;
    	// w88 is rebuilt from its entry value, the w146 term, w28 and w80. It then feeds both
    	// halves of the w58 split: the w49 side here and the w35 side further down.
    	this.state.w88 = this.state.w146 ^ this.state.w88;
    	this.state.w88 = this.state.w28 | this.state.w88;
    	this.state.w88 = this.state.w80 ^ this.state.w88;
    	this.state.w80 = this.state.w58 & ~ this.state.w88;
    	this.state.w80 = this.state.w129 ^ this.state.w80;
    	this.state.w49 = this.state.w80 ^ this.state.w49;
    	// Terms left by the w96/w41/w57 network are now finished with w49. Each is ORed with w49
    	// or cleared where w49 is 1 and XORed with its partner, and some are forced to 1 or
    	// cleared under w134, which still holds its entry value. The sums accumulate into w14 and
    	// w0, and further down into w36 and w105.
    	this.state.w138 = this.state.w49 | this.state.w138;
    	this.state.w138 = this.state.w99 ^ this.state.w138;
    	this.state.w138 = this.state.w134 | this.state.w138;
    	this.state.w72 = this.state.w49 | this.state.w72;
    	this.state.w72 = this.state.w127 ^ this.state.w72;
    	this.state.w150 = this.state.w49 | this.state.w150;
    	this.state.w150 = this.state.w66 ^ this.state.w150;
    	this.state.w150 = this.state.w150 & ~ this.state.w134;
    	this.state.w144 = this.state.w144 & ~ this.state.w49;
    	this.state.w144 = this.state.w100 ^ this.state.w144;
    	this.state.w74 = this.state.w49 | this.state.w74;
    	this.state.w74 = this.state.w106 ^ this.state.w74;
    	this.state.w74 = this.state.w134 | this.state.w74;
    	this.state.w74 = this.state.w144 ^ this.state.w74;
    	this.state.w14 = this.state.w74 ^ this.state.w14;
    	this.state.w74 = this.state.w14 | this.state.w30;
    	this.state.w144 = this.state.w1 & ~ this.state.w14;
    	this.state.w155 = this.state.w49 | this.state.w155;
    	this.state.w155 = this.state.w163 ^ this.state.w155;
    	this.state.w138 = this.state.w155 ^ this.state.w138;
    	// w0 changes here. The products that follow pair the new w0 with w54 (updated by the w61
    	// network), w32 and w30. w54 & ~w0 is formed five times into different fields.
    	this.state.w0 = this.state.w138 ^ this.state.w0;
    	this.state.w138 = this.state.w32 & ~ this.state.w0;
    	this.state.w138 = this.state.w8 & ~ this.state.w138;
    	this.state.w155 = this.state.w54 & ~ this.state.w0;
    	this.state.w163 = this.state.w54 & ~ this.state.w0;
    	this.state.w106 = this.state.w54 & this.state.w0;
    	this.state.w100 = this.state.w54 & this.state.w0;
    	this.state.w100 = this.state.w30 & ~ this.state.w100;
    	this.state.w66 = this.state.w54 & ~ this.state.w0;
    	this.state.w73 = this.state.w0 & this.state.w73;
    	this.state.w154 = this.state.w154 & ~ this.state.w0;
    	this.state.w127 = this.state.w54 & ~ this.state.w0;
    	this.state.w127 = this.state.w127 & this.state.w30;
    	this.state.w99 = this.state.w54 & ~ this.state.w0;
    	// w13 (holding the w137 term plus its entry value) and w151 are finished with w49 and, for
    	// w13, a w134 gate. They land in w36 and w105, whose entry values were read earlier in the
    	// method.
    	this.state.w13 = this.state.w13 & ~ this.state.w49;
    	this.state.w13 = this.state.w153 ^ this.state.w13;
    	this.state.w13 = this.state.w134 | this.state.w13;
    	this.state.w13 = this.state.w72 ^ this.state.w13;
    	this.state.w36 = this.state.w13 ^ this.state.w36;
    	this.state.w151 = this.state.w151 & ~ this.state.w49;
    	this.state.w151 = this.state.w126 ^ this.state.w151;
    	this.state.w150 = this.state.w151 ^ this.state.w150;
    	this.state.w105 = this.state.w150 ^ this.state.w105;
    	// w105, written only just above, is combined with the w34/w26 forms prepared earlier and
    	// shaped by w2 and w10 masks. The results gather in w112, w13, w151, w162, w150, w101, w33
    	// and w164, which are finished against w135 near the end.
    	this.state.w150 = this.state.w105 & this.state.w160;
    	this.state.w150 = this.state.w150 & ~ this.state.w2;
    	this.state.w151 = this.state.w160 ^ this.state.w105;
    	this.state.w151 = this.state.w2 | this.state.w151;
    	this.state.w126 = this.state.w105 & this.state.w34;
    	this.state.w126 = this.state.w33 ^ this.state.w126;
    	this.state.w33 = this.state.w126 & ~ this.state.w2;
    	this.state.w13 = this.state.w105 & this.state.w114;
    	this.state.w13 = this.state.w2 | this.state.w13;
    	this.state.w72 = this.state.w105 & ~ this.state.w92;
    	this.state.w72 = this.state.w86 ^ this.state.w72;
    	this.state.w112 = this.state.w72 ^ this.state.w112;
    	this.state.w112 = this.state.w112 & ~ this.state.w10;
    	this.state.w112 = this.state.w150 ^ this.state.w112;
    	this.state.w150 = this.state.w105 & ~ this.state.w34;
    	this.state.w150 = this.state.w86 ^ this.state.w150;
    	this.state.w13 = this.state.w150 ^ this.state.w13;
    	this.state.w150 = this.state.w105 & this.state.w34;
    	// w34 ^ (w105 & w34) keeps the bits of w34 where w105 is 0, so w150 becomes w34 & ~w105
    	// before being forced to 1 under w2.
    	this.state.w150 = this.state.w34 ^ this.state.w150;
    	this.state.w150 = this.state.w2 | this.state.w150;
    	this.state.w162 = this.state.w105 & this.state.w162;
    	this.state.w151 = this.state.w162 ^ this.state.w151;
    	this.state.w151 = this.state.w151 | this.state.w10;
    	this.state.w162 = this.state.w105 & this.state.w34;
    	this.state.w162 = this.state.w160 ^ this.state.w162;
    	this.state.w162 = this.state.w162 & ~ this.state.w2;
    	this.state.w162 = this.state.w126 ^ this.state.w162;
    	this.state.w162 = this.state.w162 & ~ this.state.w10;
    	this.state.w162 = this.state.w13 ^ this.state.w162;
    	this.state.w13 = this.state.w2 | this.state.w105;
    	this.state.w13 = this.state.w10 & this.state.w13;
    	this.state.w126 = this.state.w105 & ~ this.state.w86;
    	this.state.w126 = this.state.w34 ^ this.state.w126;
    	this.state.w153 = this.state.w2 | this.state.w126;
    	this.state.w80 = this.state.w105 & ~ this.state.w34;
    	this.state.w80 = this.state.w2 | this.state.w80;
    	this.state.w80 = this.state.w126 ^ this.state.w80;
    	this.state.w92 = this.state.w105 & ~ this.state.w92;
    	this.state.w92 = this.state.w160 ^ this.state.w92;
    	this.state.w126 = this.state.w105 & this.state.w160;
    	this.state.w126 = this.state.w26 ^ this.state.w126;
    	this.state.w126 = this.state.w2 | this.state.w126;
    	this.state.w126 = this.state.w72 ^ this.state.w126;
    	this.state.w101 = this.state.w126 ^ this.state.w101;
    	this.state.w126 = this.state.w105 & ~ this.state.w26;
    	this.state.w126 = this.state.w86 ^ this.state.w126;
    	this.state.w150 = this.state.w126 ^ this.state.w150;
    	// w13 reads w150 before the next line forces w150 to 1 where w10 is 1. Moving the OR up
    	// would change w13 in those lanes.
    	this.state.w13 = this.state.w150 ^ this.state.w13;
    	this.state.w150 = this.state.w10 | this.state.w150;
    	this.state.w150 = this.state.w80 ^ this.state.w150;
    	this.state.w33 = this.state.w126 ^ this.state.w33;
    	this.state.w33 = this.state.w33 | this.state.w10;
    	this.state.w33 = this.state.w92 ^ this.state.w33;
    	this.state.w92 = this.state.w105 & ~ this.state.w160;
    	this.state.w92 = this.state.w34 ^ this.state.w92;
    	this.state.w92 = this.state.w92 & ~ this.state.w2;
    	this.state.w151 = this.state.w92 ^ this.state.w151;
    	this.state.w114 = this.state.w105 & this.state.w114;
    	this.state.w114 = this.state.w160 ^ this.state.w114;
    	this.state.w153 = this.state.w114 ^ this.state.w153;
    	this.state.w164 = this.state.w153 ^ this.state.w164;
    	this.state.w58 = this.state.w88 & ~ this.state.w58;
    	this.state.w58 = this.state.w129 ^ this.state.w58;
    	this.state.w35 = this.state.w58 ^ this.state.w35;
    	// With w35 known (written only just above), the terms left by the w51 network are
    	// finished. w161, w65, w75, w157 and later w130 and w76 are ORed with w35 or cleared where
    	// it is 1, XORed with their partners, and in places masked by w43. w161 and w157 combine
    	// into w6.
    	this.state.w161 = this.state.w35 | this.state.w161;
    	this.state.w161 = this.state.w133 ^ this.state.w161;
    	this.state.w161 = this.state.w161 & this.state.w43;
    	this.state.w65 = this.state.w65 & ~ this.state.w35;
    	this.state.w65 = this.state.w108 ^ this.state.w65;
    	this.state.w75 = this.state.w35 | this.state.w75;
    	this.state.w75 = this.state.w97 ^ this.state.w75;
    	this.state.w97 = this.state.w19 & ~ this.state.w35;
    	// w97 is w19 & ~w35, so w19 & ~w97 reduces to w19 & w35. The w27 and w3 ORs and the w57
    	// masks then build on that product.
    	this.state.w108 = this.state.w19 & ~ this.state.w97;
    	this.state.w133 = this.state.w3 | this.state.w108;
    	this.state.w58 = this.state.w27 | this.state.w108;
    	this.state.w108 = this.state.w27 | this.state.w108;
    	this.state.w108 = this.state.w57 & this.state.w108;
    	this.state.w129 = this.state.w97 & ~ this.state.w27;
    	// w97 ^ (w97 & ~w27) keeps the bits of w97 where w27 is 1, so w129 is w97 & w27 before the
    	// w57 mask.
    	this.state.w129 = this.state.w97 ^ this.state.w129;
    	this.state.w129 = this.state.w57 & this.state.w129;
    	this.state.w157 = this.state.w157 & ~ this.state.w35;
    	this.state.w157 = this.state.w152 ^ this.state.w157;
    	this.state.w161 = this.state.w157 ^ this.state.w161;
    	// w6 changes only here. All its earlier reads saw the entry value, and the w122, w60 and
    	// w52 products below see the new value.
    	this.state.w6 = this.state.w161 ^ this.state.w6;
    	this.state.w161 = this.state.w6 | this.state.w122;
    	// w122 ^ (w6 | w122) leaves the bits of w6 outside w122, that is w6 & ~w122. Two copies of
    	// this masked with w60 follow.
    	this.state.w161 = this.state.w122 ^ this.state.w161;
    	this.state.w157 = this.state.w161 & this.state.w60;
    	this.state.w161 = this.state.w161 & this.state.w60;
    	this.state.w152 = this.state.w60 & ~ this.state.w6;
    	this.state.w152 = this.state.w52 & ~ this.state.w152;
    	this.state.w88 = this.state.w6 | this.state.w122;
    	this.state.w153 = this.state.w88 & ~ this.state.w60;
    	this.state.w88 = this.state.w60 | this.state.w88;
    	this.state.w114 = this.state.w35 ^ this.state.w27;
    	this.state.w114 = this.state.w57 & this.state.w114;
    	this.state.w160 = this.state.w35 & ~ this.state.w27;
    	this.state.w160 = this.state.w19 ^ this.state.w160;
    	this.state.w160 = this.state.w57 & ~ this.state.w160;
    	this.state.w160 = this.state.w19 ^ this.state.w160;
    	this.state.w160 = this.state.w3 | this.state.w160;
    	this.state.w160 = this.state.w129 ^ this.state.w160;
    	// The w160 chain is cleared in lanes where the updated w11 is 1. This is the only read of
    	// the w11 value written earlier.
    	this.state.w160 = this.state.w160 & ~ this.state.w11;
    	this.state.w130 = this.state.w35 | this.state.w130;
    	this.state.w130 = this.state.w59 ^ this.state.w130;
    	this.state.w130 = this.state.w43 & ~ this.state.w130;
    	this.state.w130 = this.state.w65 ^ this.state.w130;
    	// w135 is written only here, from w130 (ORed with w35, XORed with w59 and masked by w43)
    	// and w65. Its new value then gates the final terms of the w105 network into w39, w45,
    	// w134 and w33.
    	this.state.w135 = this.state.w130 ^ this.state.w135;
    	this.state.w151 = this.state.w151 & ~ this.state.w135;
    	this.state.w151 = this.state.w13 ^ this.state.w151;
    	// w151 is cleared where w135 is 1 and XORed with w13, so in those lanes w39 absorbs only
    	// w13. w45 and w134 are built the same way next: cleared or forced to 1 under w135, then
    	// XORed with a partner.
    	this.state.w39 = this.state.w151 ^ this.state.w39;
    	this.state.w101 = this.state.w101 & ~ this.state.w135;
    	this.state.w101 = this.state.w164 ^ this.state.w101;
    	this.state.w45 = this.state.w101 ^ this.state.w45;
    	this.state.w101 = this.state.w2 & ~ this.state.w135;
    	this.state.w112 = this.state.w135 | this.state.w112;
    	this.state.w112 = this.state.w162 ^ this.state.w112;
    	this.state.w134 = this.state.w112 ^ this.state.w134;
    	this.state.w33 = this.state.w135 | this.state.w33;
    	this.state.w33 = this.state.w150 ^ this.state.w33;
    	// w33 takes w150 with the w135 OR and is then XORed with w43, the value written once near
    	// the start of the method.
    	this.state.w33 = this.state.w33 ^ this.state.w43;
    	this.state.w125 = this.state.w125 & ~ this.state.w135;
    	this.state.w76 = this.state.w35 | this.state.w76;
    	this.state.w76 = this.state.w107 ^ this.state.w76;
    	this.state.w76 = this.state.w76 & this.state.w43;
    	// w35 and w19 are split into w97 = w19 & ~w35 and w112 = w35 & ~w19. These two are
    	// disjoint, so w107 = w35 ^ w19 equals w97 | w112. w159 absorbs w107 together with its
    	// entry value.
    	this.state.w107 = this.state.w35 ^ this.state.w19;
    	this.state.w159 = this.state.w107 ^ this.state.w159;
    	this.state.w150 = this.state.w159 ^ this.state.w57;
    	this.state.w159 = this.state.w57 | this.state.w159;
    	this.state.w112 = this.state.w35 & ~ this.state.w19;
    	this.state.w162 = this.state.w112 ^ this.state.w27;
    	this.state.w162 = this.state.w162 ^ this.state.w57;
    	this.state.w93 = this.state.w112 ^ this.state.w93;
    	this.state.w108 = this.state.w93 ^ this.state.w108;
    	this.state.w108 = this.state.w108 & ~ this.state.w3;
    	this.state.w164 = this.state.w112 & ~ this.state.w27;
    	this.state.w151 = this.state.w112 & ~ this.state.w27;
    	this.state.w151 = this.state.w97 ^ this.state.w151;
    	this.state.w58 = this.state.w112 ^ this.state.w58;
    	// w58 is w112 ^ (w27 | w108) here, with w108 from the w19 & w35 step. The next lines take
    	// w57 & ~w58 into w13 and w57 & w58 back into w58, so w57 divides that term between the
    	// two fields.
    	this.state.w13 = this.state.w57 & ~ this.state.w58;
    	this.state.w13 = this.state.w151 ^ this.state.w13;
    	this.state.w108 = this.state.w13 ^ this.state.w108;
    	this.state.w58 = this.state.w57 & this.state.w58;
    	this.state.w13 = this.state.w35 & ~ this.state.w27;
    	this.state.w13 = this.state.w97 ^ this.state.w13;
    	this.state.w114 = this.state.w13 ^ this.state.w114;
    	this.state.w114 = this.state.w114 & ~ this.state.w3;
    	this.state.w13 = this.state.w35 & ~ this.state.w27;
    	this.state.w13 = this.state.w57 & ~ this.state.w13;
    	// w97 ^ (w27 | w35), with w97 = w19 & ~w35. For a lane with w19 = 1 and w35 = w27 = 0,
    	// this gives 1 ^ 0 = 1. For a lane with w19 = 1 and w27 = 1, it gives 1 ^ 1 = 0.
    	this.state.w151 = this.state.w27 | this.state.w35;
    	this.state.w151 = this.state.w97 ^ this.state.w151;
    	// This is the last write of the call. w130 becomes 1 in every lane where w57 is 1,
    	// whatever w151 holds, and it remains in the state along with the other fields set in this
    	// final stretch.
    	this.state.w130 = this.state.w151 | this.state.w57;
    }
}
