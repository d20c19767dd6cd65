import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;

/**
 * JNA binding to the recoomr native library. Handles pass as 32-bit Java ints.
 */
public interface RecoOMRAPI extends Library {
    /**
     * Created when the interface initializes, so jna.library.path must already be set.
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
        Object dll = Native.loadLibrary("recoomr", cls);
        RecoOMRAPI  omr = (RecoOMRAPI) dll;

        return omr;
        }
    
    //*** Prototypes
    
    //short _stdcall OMR_Init(char* PlicenseID, char* PlicenseKey);
    int OMR_Init(String licenseID, String LicenseKey);

    //void* _stdcall OMR_Recognize(* ALI myALI, int left, int top, int right, int bottom);
    int OMR_Recognize(int omr, int image, int left, int top, int right, int bottom);

    //void* _stdcall OMR_GetMarkDensityPercent(* ALI myALI, * void* DensityPercentage); //percent of pixels that are black within OMR zone
    int OMR_GetMarkDensityPercent(int omr, Memory lpBuffer);
    //void* _stdcall OMR_GetMarkDensityPixel(* ALI myALI, * void* DensityOfPixels); //calculation of pixels
    int OMR_GetMarkDensityPixel(int omr, Memory lpBuffer); //calculation of pixels
    
    //void* _stdcall OMR_GetMarkSizePercent(* ALI myALI, * void* DensityPercentage); //dimensions of rectangle containing all the marked pixels as percentage of OMR zone size
    int OMR_GetMarkSizePercent(int omr, Memory lpBuffer);
    //void* _stdcall OMR_GetMarkSizePixel(* ALI myALI, * void* DensityOfPixels); //dimensions of rectangle containing all the marked pixels
    int OMR_GetMarkSizePixel(int omr, Memory lpBuffer); //dimensions of rectangle containing all the marked pixels 
    
    //void* _stdcall OMR_Done(* ALI myALI);
    void OMR_Done(int omr);


    //int _stdcall OMR_ImportDDB(int hDDB, HPALETTE hPal);
    int OMR_ImportDDB(int omr, int hDDB, int hPal);
    
    
    /**
     * Returns an image handle, which the demo treats as failed when it is 0. Release it with
     * OMR_FreeImage.
     */
    int OMR_LoadImage(int omr, String filename);
    void OMR_FreeImage(int omr, int hDIB);

    //int _stdcall OMR_RecognizeSignature( short VectorLength, void* Vector1, void* Vector2, void* Vector3, void* Vector4, void* Vector5,
    //void* Vector6, void* Vector7, void* Vector8, void* Vector9);
    int OMR_RecognizeSignature(int omr, int source, Memory Vector1, Memory Vector2, Memory Vector3, Memory Vector4, Memory Vector5, Memory Vector6, Memory Vector7, Memory Vector8, Memory Vector9);
}
