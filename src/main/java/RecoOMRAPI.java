import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;

/**
 * JNA maps each method here onto the native export with exactly the same name, so renaming a
 * method or reordering its parameters breaks the binding, and the mismatch only shows up at call
 * time. Handles are plain ints owned by the native side. Every Memory argument is a buffer the
 * caller allocates. Native code cannot see its bounds, so it must be at least as large as whatever
 * the function writes into it. OMR_Init has to succeed before any other call. Images from
 * OMR_LoadImage or OMR_ImportDDB stay allocated until OMR_FreeImage is called with the same
 * pattern handle.
 */
public interface RecoOMRAPI extends Library {

	/**
	 * The library is loaded when this interface is first initialised. "recoomr" resolves to the
	 * platform's file name, such as recoomr.dll or librecoomr.so, searched on jna.library.path and
	 * the system path. If it is missing, initialisation throws, and every later use of INSTANCE
	 * fails with NoClassDefFoundError. Calls through this proxy are not serialised, so any
	 * thread-safety must come from the native library or from callers.
	 */
	public static RecoOMRAPI INSTANCE = createInstance();
    static RecoOMRAPI createInstance(){
        Class cls;
        try {
          // Looked up by name, so the interface must stay in the default package.
          cls = Class.forName("RecoOMRAPI");
          } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
          }

        // JNA resolves "recoomr" to recoomr.dll on Windows, searching jna.library.path.
        return (RecoOMRAPI) Native.loadLibrary("recoomr", cls);
        }

	/////////////////////////////////////////////////////////////////////////
	// INITIALISATION
	/////////////////////////////////////////////////////////////////////////	    

	/**
	 * Must be called to initialize the library before attempting any other
	 * function.
	 * 
	 * @param _installPath Is reserved for future use; use "" for now.
	 * @param _license Is a null-terminated string containing your license, for
	 * instance
	 * "XXXXXX-XXXXXX-XXXXXX-XXXXXX-XXXXXX-XXXXXX".
	 * 
	 * @return RC_OK if the recognition engines were successfully initialized.
	 * Otherwise, one of the values specified above.
	 */
	//short _stdcall OMR_Init(char* PlicenseID, char* PlicenseKey);
	public int OMR_Init(String _installPath, String _license);

	/////////////////////////////////////////////////////////////////////////
	// OMR recognition
	/////////////////////////////////////////////////////////////////////////

	/**
	 * Once the pattern description is loaded, and the image is prepared
	 * using the RECO_DecodeRel function family, call this function to
	 * perform OMR recognition.
	 * 
	 * @param _patternHandle Specifies the pattern handle returned by
	 * OMRR_Compile.
	 * @param _handle Specifies the handle of the image to recognize. For
	 * compatibility with RECO_DecodeRel, this function will validate
	 * the handle in the same way. See the RECO_DecodeRel description
	 * about OMR image processing rules.
	 * @param _left Optionally, the rectangle coordinates of the area of interest.
	 * _top
	 * @param _right
	 * @param _bottom If all coordinates are equal to 0, the entire image is processed.
	 * Otherwise, only the container located in the specified area (that
	 * is, entirely included or by priority area adjustment) is processed.
	 * If no container is found, the RECO_SEGMENT_FAILED error is reported.
	 * 
	 * @return RC_OK if recognition was successful. Otherwise, one of the values
	 * specified above.
	 */
	//void* _stdcall OMR_Recognize(* ALI myALI, int left, int top, int right, int bottom);
	public int OMR_Recognize(int _patternHandle, int _handle, int _left, int _top, int _right, int _bottom);

	/**
	 * 
	 * @param _omrHandle Handle returned by OMR_Initialize.
	 * @param _psDensity Sequence of Boolean values, true for marked and false otherwise.
	 * @return RC_OK if recognition was successful. Otherwise, one of the values specified
	 * above.
	 */
	//void* _stdcall OMR_GetMarkDensityPercent(* ALI myALI, * void* DensityPercentage); //percent of pixels that are black within OMR zone
	public int OMR_GetMarkDensityPercent(int _omrHandle, Memory _psDensity);
    //void* _stdcall OMR_GetMarkDensityPixel(* ALI myALI, * void* DensityOfPixels); //calculation of pixels
    int OMR_GetMarkDensityPixel(int omr, Memory lpBuffer); //calculation of pixels

	/**
	 * 
	 * @param _omrHandle Handle returned by OMR_Initialize.
	 * @param _psSize Sequence of Boolean values, true for marked and false otherwise.
	 * @return RC_OK if recognition was successful. Otherwise, one of the values specified
	 * above.
	 */
	//void* _stdcall OMR_GetMarkSizePercent(* ALI myALI, * void* DensityPercentage); //dimensions of rectangle containing all the marked pixels as percentage of OMR zone size
	public int OMR_GetMarkSizePercent(int _omrHandle, Memory _psSize);
    //void* _stdcall OMR_GetMarkSizePixel(* ALI myALI, * void* DensityOfPixels); //dimensions of rectangle containing all the marked pixels
    int OMR_GetMarkSizePixel(int omr, Memory lpBuffer); //dimensions of rectangle containing all the marked pixels 

	/**
	 * 
	 * @param _omrHandle Handle returned by OMR_Initialize.
	 */
	//void* _stdcall OMR_Done(* ALI myALI);
	public void OMR_Done(int _omrHandle);

	/**
	 * Once the pattern description is loaded, call this function to
	 * duplicate an image preprocessed using the RECO_DecodeRel function
	 * family.
	 * 
	 * @param _patternHandle Specifies the pattern handle returned by OMR_Init.
	 * @param _handle Specifies the handle of the image to recognize. For
	 * compatibility with RECO_DecodeRel, this function will validate
	 * the handle in the same way. See the RECO_DecodeRel description
	 * about OMR image processing rules.
	 * @param _mask Reserved. The value of 0 has to be set.
	 * 
	 * @return RC_OK if recognition was successful. Otherwise, one of the values
	 * specified above.
	 */
	//int _stdcall OMR_ImportDDB(int hDDB, HPALETTE hPal);
	public int OMR_ImportDDB(int _patternHandle, int _handle, int _mask);

	/////////////////////////////////////////////////////////////////////////
	// Image Manipulation
	/////////////////////////////////////////////////////////////////////////

	/**
	 * Returns an image handle, which the demo treats as failed when it is 0. Release it with
	 * OMR_FreeImage.
	 * 
	 * Creates a handle on a DDB image.
	 * 
	 * @param _patternHandle Specifies the handle of the pattern to which the image is
	 * connected.
	 * @param _fileName File name with complete path.
	 * 
	 * @return RC_OK if recognition was successful. Otherwise, one of the values
	 * specified above.
	 * 
	 */
	public int OMR_LoadImage(int _patternHandle, String _fileName);

	/**
	 * Frees the image that is associated to the specified pattern handle.
	 * 
	 * @param _patternHandle Specifies the pattern handle to which the image is connected.
	 * @param _handle Specifies the handle of the OMR image to free. It was previously
	 * loaded with OMR_LoadImage or OMR_ImportDDB.
	 */
	public void OMR_FreeImage(int _patternHandle, int _handle);

	/**
	 * Retrieves the barcode information of the OMR signatures.
	 * 
	 * @param _patternHandle Specifies the pattern handle.
	 * @param _handle Specifies the handle of the image to recognize. Image has to be
	 * initialized using an OMR DDB (OMR_ImportDDB)
	 * @param _pRegionID Input: barcode region identifier pointer.\n
	 * If it contains -1 as long integer, all OMR signature labels are recognized.
	 * @param _pSignature Output: list of type OMRSignatureList containing the signature
	 * fields recognized.
	 * @param _pnScoreMin Input/Output: minimum barcode signature score.
	 * @param _pnWidth Input/Output: width of the barcode field. This value may be
	 * changed by the function to exactly match the font width.
	 * @param _pnHeight Input/Output: height of the barcode field which allows reading
	 * only the corresponding number of signatures.
	 * @param _pnXIncrement Input/Output: horizontal increment between two signatures in
	 * the barcode field. This value may be changed by the function.
	 * @param _pnLinkDistance Input/Output: maximum horizontal distance between two
	 * signatures in the barcode field.
	 * @param _pnOutputNumber Input: the highest possible number of barcode to be
	 * retrieved.\n
	 * Output: the number of barcode retrieved.
	 * @param _psIndexes Output: list of barcode indexes found, inside the _pSignature
	 * list.
	 * @return RC_OK if recognition was successful. Otherwise, one of the values
	 * specified above.
	 */
	//int _stdcall OMR_RecognizeSignature( short VectorLength, void* Vector1, void* Vector2, void* Vector3, void* Vector4, void* Vector5,
	//void* Vector6, void* Vector7, void* Vector8, void* Vector9);
	public int OMR_RecognizeSignature(int _patternHandle, int _handle, Memory _pRegionID, Memory _pSignature, 
			Memory _pnScoreMin, Memory _pnWidth, Memory _pnHeight, Memory _pnXIncrement, Memory _pnLinkDistance, 
			Memory _pnOutputNumber, Memory _psIndexes);

}
