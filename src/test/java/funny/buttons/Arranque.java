package funny.buttons;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: builds Funny_MainActivity through create, start,
 * resume and visible, renders what its window shows to target/funny_buttons.png and prints the
 * file's path. Run it with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		final Funny_MainActivity actividad=Robolectric.buildActivity(Funny_MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final View ventana=actividad.getWindow().getDecorView();
		final Bitmap imagen=Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
		ventana.draw(new Canvas(imagen));
		final File archivo=new File("target/funny_buttons.png");
		final FileOutputStream salida=new FileOutputStream(archivo);
		imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		salida.close();
		System.out.println(archivo.getAbsolutePath());
	}
}
