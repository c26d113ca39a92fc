/*
 * Builds a hidden 2D region for a 3D object by reading a text file of "v" and "f" lines, as in the
 * OBJ format, and drawing each face's first three vertices as a polyline in X and Y only, with Z
 * dropped. If there is no path, the file is missing, or reading or parsing fails, it draws a 400
 * by 400 ellipse instead. The constructor picks one of the two and then hides the region.
 */
package com.quanotec.minetwin.application.graphicaleditor.visuals;

import com.quanotec.minetwin.application.graphicaleditor.parts.Object3DPart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Polyline;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.Ellipse;

public class Object3DVisual extends Region
{
	private Paint baseColor = new Color(0.7843137254901961, 0.7843137254901961, 0.7843137254901961, 1);
	
	private GeometryNode<Ellipse> shape;
	
	private double w = 400;
	private double h = 400;
	/**
	 * The ellipse is sized from w and h when the field is initialised, so changing w or h later
	 * has no effect on it.
	 */
	private Ellipse ellipse = new Ellipse(0, 0, w, h);
	
	public Object3DVisual(Object3DPart nodePart) {
		
		if (!createFigure(nodePart))
			createEllipse();
		// The region stays invisible until setVisible(true) is called on it.
		setVisible(false);
	}
	
	private boolean createFigure(Object3DPart nodePart) {
		// A null path or a path to a missing file falls back to the ellipse.
		String path = nodePart.getContent().getFilePath();
		if (path == null)
			return false;
		
		File f = new File(path);
		if (f.exists() && f.isFile()) {			
			BufferedReader reader = null;
			List<Float> listPoints = new ArrayList<>();
			List<Integer> listIndexes = new ArrayList<>();
			try
			{
				reader = new BufferedReader(new FileReader(f));
				
				while (reader.ready()) 
				{
					String line = reader.readLine();
					String[] arr = line.split(" ");
					if (arr.length == 0)
						continue;
					
					// Each vertex line appends three floats, so the zero-based vertex k sits at
					// list positions 3k, 3k+1 and 3k+2.
					if (arr[0].equals("v")) {
						listPoints.add(Float.parseFloat(arr[1]));
						listPoints.add(Float.parseFloat(arr[2]));
						listPoints.add(Float.parseFloat(arr[3]));
					}
					else if (arr[0].equals("f")) {
						// A face entry such as "5/2/1" keeps only the part before the first slash,
						// and the minus 1 turns the file's one-based index into a zero-based one.
						listIndexes.add(Integer.parseInt(arr[1].split("/")[0]) - 1);
						listIndexes.add(Integer.parseInt(arr[2].split("/")[0]) - 1);
						listIndexes.add(Integer.parseInt(arr[3].split("/")[0]) - 1);
					}
				}
			}
			catch (Exception e)
			{
				// Any read or parse error returns false before any polyline has been added, so the
				// constructor then draws the ellipse alone.
				System.out.println("Unable to load file '" + path + "' to prepare 2D-visual object. " + e.toString());
				return false;
			}
			finally
			{
				try
				{
					reader.close();
				}
				catch (Exception e)
				{
					System.out.println("Unable to close file reader for the file '" + path + "'. " + e.toString());;
				}
			}
			
			// Indices are taken three per face, so face "f 1 2 3" gives indices 0, 1 and 2, and x
			// and y are read from list positions 0 and 1, 3 and 4, and 6 and 7.
			for (int i = 0; i < listIndexes.size(); i += 3) {
				int index1 = listIndexes.get(i);
				int index2 = listIndexes.get(i + 1);
				int index3 = listIndexes.get(i + 2);
				
				double[] pd = new double[6];
				pd[0] = listPoints.get(index1 * 3);
				pd[1] = listPoints.get(index1 * 3 + 1);

				pd[2] = listPoints.get(index2 * 3);
				pd[3] = listPoints.get(index2 * 3 + 1);

				pd[4] = listPoints.get(index3 * 3);
				pd[5] = listPoints.get(index3 * 3 + 1);

				Polyline pol = new Polyline(pd);
				// With pickOnBounds set, a click anywhere inside the bounding box hits the
				// polyline, not just a click on its stroke.
				pol.setPickOnBounds(true);
				pol.setStroke(baseColor);
				getChildren().add(pol);
			}
			return true;
		}
		return false;
	}

	private void createEllipse () {
		shape = new GeometryNode<Ellipse>(ellipse);
		shape.setFill(baseColor);
		shape.setStroke(Color.BLACK);
		// The same bounds picking applies to the fallback ellipse.
		shape.setPickOnBounds(true);
		getChildren().add(shape);
	}
}
